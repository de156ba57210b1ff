/*
 * Holder for one quiz question: its text, its options and an int for the correct answer.
 * getOptions returns the stored array itself, so changes to that array show through.
 */
package com.elnezo.shoujisg.models;

public class Question {
    private final String question;
    private final String[] options;
    private final int correctAnswer;

    public Question(String question, String[] options, int correctAnswer) {
        this.question = question;
        this.options = options;
        this.correctAnswer = correctAnswer;
    }

    public String getQuestion() {
        return question;
    }

    public String[] getOptions() {
        return options;
    }

    public int getCorrectAnswer() {
        return correctAnswer;
    }
}
