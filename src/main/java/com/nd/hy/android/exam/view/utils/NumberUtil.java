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
        // Truncates rather than rounds. For example, 85.678f with decimalNum 2 gives "85.67",
        // 90.0f gives "90", and 85.5f with decimalNum 2 stays "85.5".
        String scoreString = String.valueOf(score);
        String[] scoreSubStrings = scoreString.split("\\.");
        int subScore0 = Integer.valueOf(scoreSubStrings[0]);
        int subScore1 = Integer.valueOf(scoreSubStrings[1]);
        String result = null;
        if (subScore1 == 0) {
            result =  String.valueOf(subScore0);
        } else if(scoreSubStrings[1].length() > decimalNum) {
            String temp =  scoreSubStrings[1].substring(0,decimalNum);
            result =  scoreSubStrings[0] + "." + temp;
        } else {
            result =  scoreString ;
        }
        return result;
    }
}
