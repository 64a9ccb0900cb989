/*
 * String helpers that swap commas with their percent-encoded form "%2C" and back, test whether
 * text is made only of CJK ideographs, and make a TextView single-line at a fixed width.
 */
package com.ixbero.union.util;

import android.widget.TextView;

/**
 * 关于文字的工具类
 * 
 */
public class WordsUtil {

    /**
     * 将逗号转为代码
     * 
     * @param StrExam
     * @return
     */
    public static String CommatoCode(String StrExam) {
        if (StrExam == null) {
            return null;
        } else {
            // replaceAll takes a regex, but "," has no special meaning in one, so this is a plain
            // replace of every comma.
            String result = StrExam.replaceAll(",", "%2C");
            return result;
        }
    }

    /**
     * 将代码转为逗号
     * 
     * @param StrExam
     * @return
     */
    public static String CommatCodetoString(String StrExam) {
        if (StrExam == null) {
            return null;
        } else {
            // Only the upper-case form is matched, so "%2c" stays as it is.
            String result = StrExam.replaceAll("%2C", ",");
            return result;
        }
    }

    /**
     * 判断是否为汉字
     * 
     */

    public static boolean text_equals_hanzi(String Text) {
        String str_zw = "^[\u4e00-\u9fa5]*$";
        // Empty text is rejected here even though the "*" pattern would match it.
        if (Text == null || Text.length() == 0)
            return false;
        // Only characters in U+4E00 to U+9FA5 pass, so Chinese punctuation, digits or spaces make
        // the result false.
        boolean IsHanzi = Text.matches(str_zw);
        return IsHanzi;
    }

    /**
     * 缩略文字
     * 
     * @param textView
     * @return
     */
    public static TextView subTextView(TextView textView) {
        if (textView == null) {
            return null;
        }
        textView.setSingleLine(true);
        // setWidth takes pixels, so the width is 210 px whatever the screen density.
        textView.setWidth(210);
        return textView;
    }

}
