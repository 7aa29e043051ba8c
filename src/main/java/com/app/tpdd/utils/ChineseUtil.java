package com.app.tpdd.utils;

import com.github.stuxuhai.jpinyin.ChineseHelper;

public class ChineseUtil {

    /**
     * Simplified to Traditional Chinese; other characters stay as they are, null stays null.
     */
    public static String toTrad(String simplified) {
        if (simplified == null) {
            return null;
        }
        return ChineseHelper.convertToTraditionalChinese(simplified);
    }
}
