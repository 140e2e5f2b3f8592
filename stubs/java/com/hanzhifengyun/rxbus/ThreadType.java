// Stands in for com.hanzhifengyun:rxbus (not served by any registry): ThreadType.
package com.hanzhifengyun.rxbus;

public enum ThreadType {
    /** The handler runs on the Android main thread. */
    UI
}
