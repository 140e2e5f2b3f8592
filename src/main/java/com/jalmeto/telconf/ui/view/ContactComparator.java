/*
 * Orders strings by their first character: a letter A to Z in either case comes before anything
 * else, and strings within each group are ordered by their upper-cased character code.
 */
package com.jalmeto.telconf.ui.view;

import android.text.TextUtils;

import java.util.Comparator;

/**
 * 通讯录排序器。
 *
 */

public class ContactComparator implements Comparator<String> {

    /**
     * 首字符为英文字母（不区分大小写）的排在前面，其余排在后面；同类之间按首字符编码排序。
     *
     * @param str1 首字母字符串
     * @param str2 首字母字符串
     * @return int
     */
    @Override
    public int compare(String str1, String str2) {
        //取出首字符,转成int,英文最小为65，最大为90;
        int temp1 = 0, temp2 = 0;

        //字符串为空时首字符按0处理，避免StringIndexOutOfBoundsException
        if (!TextUtils.isEmpty(str1) && str1.length() > 0)
            temp1 = ("" + str1.charAt(0)).toUpperCase().hashCode();
        // For a one-character string, hashCode equals its char code, so "b" becomes "B" and gives
        // 66. A null or empty string keeps 0.
        if (!TextUtils.isEmpty(str2) && str2.length() > 0)
            temp2 = ("" + str2.charAt(0)).toUpperCase().hashCode();

        //判断是否不是英文字符（A~Z或者a~z）
        boolean temp1IsNotLetter = temp1 < "A".hashCode() || temp1 > "Z".hashCode();
        boolean temp2IsNotLetter = temp2 < "A".hashCode() || temp2 > "Z".hashCode();

        //都是英文,直接比较ASCII
        if (!temp1IsNotLetter && !temp2IsNotLetter) {
            return temp1 - temp2;
        }

        //都不是英文字符
        else if (temp1IsNotLetter && temp2IsNotLetter) {
            return temp1 - temp2;
        }

        //其中一个是英文，
        else {
            // Example: "b" (66) against "#" (35) gives -1, so "b" sorts first, because only "#"
            // lies outside 65 to 90. An empty string (0) sorts ahead of the other non-letters.
            if (temp1IsNotLetter) {
                return 1;
            } else if (temp2IsNotLetter) {
                return -1;
            }
            return temp1 - temp2;
        }
    }
}
