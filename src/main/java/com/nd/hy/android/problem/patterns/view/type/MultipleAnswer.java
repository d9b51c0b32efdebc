/*
 * Multiple-choice answer stored as a list of per-option slots, where "" means not chosen and a
 * one-letter string such as "B" means chosen. Setting a slot toggles it and clears the committed
 * flag. The answer string joins the chosen letters in option order, so slots ["A", "", "C"] give
 * "AC".
 */
package com.nd.hy.android.problem.patterns.view.type;

import com.nd.hy.android.problem.core.model.quiz.Answer;
import com.nd.hy.android.problem.core.model.type.QuestionType;

import java.util.LinkedList;
import java.util.List;

/**
 * 选择题答案<br>
 * ABC可任意组合，所以用list
 * 
 */
public class MultipleAnswer extends Answer {

    private List<String> answers = new LinkedList<String>();

    public MultipleAnswer(QuestionType type) {
        super(type);

    }
    
    public MultipleAnswer(QuestionType type, int optionCount) {
        super(type);
        for (int i = 0; i < optionCount; i++) {
            answers.add("");
        }
    }

    @Override
    public void setAnswer(String answer) {
        // Each letter toggles its own slot, so "AC" flips slots 0 and 2, and applying the same
        // string twice leaves both slots empty again.
        for (int i = 0; i < answer.length(); i++) {
            char ch = answer.charAt(i);
            setAnswer(ch - 'A', String.valueOf(ch));
        }
    }

    public void setAnswer(int index, String answer){
        checkIndex(index);
        if (answers.get(index).equals(answer)) {
            answers.set(index, "");
        }else {
            answers.set(index, answer);
        }
        commited = false;
    }
    
    public String getAnswer(int index) {
        checkIndex(index);
        return answers.get(index);
    }

    @Override
    public String getAnswer() {
        return toString();
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        for (String ans : answers) {
            if (ans.length() == 1) {//这里只拼接选中的选项
                stringBuffer.append(ans);
            }
        }
        return stringBuffer.toString();
    }
    
    private void checkIndex(int index) {
        // Indexes past the end pad the list with "". For example, size 2 and index 4 add three
        // slots, so a later get or set at that index succeeds.
        if (index >= answers.size()) {
            for (int i = answers.size(); i <= index; i++) {
                answers.add("");
            }
        }
    }
}
