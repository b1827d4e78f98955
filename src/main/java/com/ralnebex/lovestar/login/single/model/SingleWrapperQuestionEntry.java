package com.ralnebex.lovestar.login.single.model;

import com.ralnebex.inno.lovestar.client.api.http.model.inbound.single.HttpInboundGetQuestionnairePacketData;

import java.io.Serializable;

/**
 * One question of the single user's pairing test with the answer picked ('A' or 'B'); it travels
 * between the test screens in an intent.
 */
public class SingleWrapperQuestionEntry implements Serializable {

    private final int id;
    private final String text;
    private final String choiceA;
    private final String choiceB;
    private char answer;

    public SingleWrapperQuestionEntry(HttpInboundGetQuestionnairePacketData.Question question) {
        this.id = question.getId();
        this.text = question.getText();
        this.choiceA = question.getChoiceA();
        this.choiceB = question.getChoiceB();
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getChoiceA() {
        return choiceA;
    }

    public String getChoiceB() {
        return choiceB;
    }

    public char getAnswer() {
        return answer;
    }

    public void setAnswer(char answer) {
        this.answer = answer;
    }
}
