/*
 * Maps each kind of message to its integer code and sorts codes into system, practice and exam
 * groups by the prefix of the constant's name. types collects every code in declaration order. The
 * three is...Message checks scan all constants for a matching code whose name starts with the
 * group prefix.
 */
package com.nd.hy.android.exam.data.model;

public enum MessageType {

    /**
     * 系统通知
     */
    SYS_NOTIFY(1),

    /**
     * 反馈处理回复
     */
    SYS_FEED_BACK_COMMENT(2),

    /**
     * 练习任务安排
     */
    PRACTICE_ARRANGE(2010),

    /**
     * 练习取消
     */
    PRACTICE_CANCEL(2011),

    /**
     * 练习过期
     */
    PRACTICE_EXPIRATION(2012),

    /**
     * 练习结束
     */
    PRACTICE_END(2040),

    /**
     * 考试任务安排
     */
    EXAM_ARRANGE(2110),

    /**
     * 考试取消
     */
    EXAM_CANCEL(2111),

    /**
     * 注意事项
     */
    EXAM_ATTENTION(2112),

    /**
     * 成绩通知
     */
    EXAM_SCORE_NOTIFY(2113);

    private final int type;

    private MessageType(int type) {
        this.type = type;
    }

    public int type() {
        return type;
    }

    /**
     * Returns the codes in declaration order: 1, 2, 2010, 2011, 2012, 2040, 2110, 2111, 2112,
     * 2113.
     */
    public static Integer[] types() {
        Integer[] types = new Integer[values().length];
        for (int i = 0; i < values().length; i++) {
            types[i] = values()[i].type();
        }
        return types;
    }

    /**
     * Example: 2 matches SYS_FEED_BACK_COMMENT and returns true, while 2040 matches only
     * PRACTICE_END and returns false. A code with no constant returns false from all three checks,
     * and renaming a constant changes its group.
     */
    public static boolean isSystemMessage(int type) {
        boolean isSystemMessage = false;
        for (MessageType msg : values()) {
            if (msg.type() == type && msg.name().startsWith("SYS")) {
                isSystemMessage = true;
                break;
            }
        }
        return isSystemMessage;
    }

    public static boolean isPracticeMessage(int type) {
        boolean isPracticeMessage = false;
        for (MessageType msg : values()) {
            if (msg.type() == type && msg.name().startsWith("PRACTICE")) {
                isPracticeMessage = true;
                break;
            }
        }
        return isPracticeMessage;
    }

    public static boolean isExamMessage(int type) {
        boolean isExamMessage = false;
        for (MessageType msg : values()) {
            if (msg.type() == type && msg.name().startsWith("EXAM")) {
                isExamMessage = true;
                break;
            }
        }
        return isExamMessage;
    }
}
