/*
 * Plain in-memory holder for one risk level, with no JSON mapping; every field has a getter and a
 * setter. riskIndex is a primitive, so it reads 0 until set, and color is kept as the string it
 * was given.
 */
package com.valsabex.tst.model;

/**
 * One risk level of the risk matrix: title, description, colour and index.
 */
public class RiskStatesBean {
    private String title;
    private String description;
    private String color;
    private int riskIndex;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getRiskIndex() {
        return riskIndex;
    }

    public void setRiskIndex(int riskIndex) {
        this.riskIndex = riskIndex;
    }
}
