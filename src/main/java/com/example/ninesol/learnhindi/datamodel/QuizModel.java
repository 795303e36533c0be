/*
 * Plain holder with no checks; unset fields read as null. QuizOfTheDayActivity shows word as the
 * question, shuffles result with opt1 to opt3 onto four buttons and judges a tap by exact text
 * match with result, so an option equal to result would also count as right.
 */
package com.example.ninesol.learnhindi.datamodel;

/**
 * A quiz: the word asked (a Hindi hint), its result (the English answer) and three other options.
 */
public class QuizModel {
    private String word;
    private String result;
    private String opt1;
    private String opt2;
    private String opt3;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getOpt1() {
        return opt1;
    }

    public void setOpt1(String opt1) {
        this.opt1 = opt1;
    }

    public String getOpt2() {
        return opt2;
    }

    public void setOpt2(String opt2) {
        this.opt2 = opt2;
    }

    public String getOpt3() {
        return opt3;
    }

    public void setOpt3(String opt3) {
        this.opt3 = opt3;
    }
}
