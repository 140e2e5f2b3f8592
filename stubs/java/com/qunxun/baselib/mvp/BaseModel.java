// Stands in for the base library com.qunxun.baselib (not served by any registry): mvp.BaseModel.
package com.qunxun.baselib.mvp;

public class BaseModel implements IModel {
}
