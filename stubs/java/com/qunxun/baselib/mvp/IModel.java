// Stands in for the base library com.qunxun.baselib (not served by any registry): mvp.IModel.
package com.qunxun.baselib.mvp;

public interface IModel {
}
