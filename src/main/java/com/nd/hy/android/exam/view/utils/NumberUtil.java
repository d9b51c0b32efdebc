/*
 * Turns a float score into display text by splitting its decimal string at the point, dropping a
 * zero fraction and cutting longer fractions to decimalNum digits.
 */
package com.nd.hy.android.exam.view.utils;

/**
 *
 * 描述：数字操作类
 */
public class NumberUtil {

    /**
     * 格式化分数
     * @param score
     * @param decimalNum
     * @return
     */
    public static String formatScore(float score,int decimalNum) {
        String scoreString = String.valueOf(score);
        String[] scoreSubStrings = scoreString.split("\\.");
        int integerPart = Integer.valueOf(scoreSubStrings[0]);
        int decimalPart = Integer.valueOf(scoreSubStrings[1]);
        String result = null;
        if (decimalPart == 0) {
            result =  String.valueOf(integerPart);
        } else if(scoreSubStrings[1].length() > decimalNum) {
            result =  scoreSubStrings[0] + "." + scoreSubStrings[1].substring(0,decimalNum);
        } else {
            result =  scoreString ;
        }
        return result;
    }
}
