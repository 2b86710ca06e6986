/*
 * Pairs a numeric question ID with its DisplayNames text. Both are set at construction, can be
 * changed later through setters, and are never validated.
 */
package com.cyvafen.mfsapp.model;

public class SecurityQuestion {

    private int QuestionID;
    private DisplayNames displayName;

    public SecurityQuestion(int questionID, DisplayNames displayName) {
        this.QuestionID = questionID;
        this.displayName = displayName;
    }

    public int getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(int questionID) {
        this.QuestionID = questionID;
    }

    public DisplayNames getDisplayName() {
        return displayName;
    }

    public void setDisplayName(DisplayNames displayName) {
        this.displayName = displayName;
    }
}
