/*
 * Fills, in its constructor, the fixed content of a risk matrix. It builds two sliders with five
 * labelled levels each: likelihood from Rare to Almost Certain, and consequence from Insignificant
 * to Extreme. It also builds four outcome states from low to extreme risk, each with a title,
 * guidance text, a hex colour string and a risk index from 0 to 3 that matches its field name.
 * Unlike the other models it has no JSON or Parcel mapping, and its setters let callers replace
 * any slider or state as a whole.
 */
package com.valsabex.tst.model;

public class RiskMatrixDataBean {
    private RiskSliderBean sliderOne;
    private RiskSliderBean sliderTwo;
    private RiskStatesBean stateZero;
    private RiskStatesBean stateOne;
    private RiskStatesBean stateTwo;
    private RiskStatesBean stateThree;

    public RiskMatrixDataBean() {
        sliderOne = new RiskSliderBean();
        sliderTwo = new RiskSliderBean();

        // Entries run in ascending order on both sliders, with entry1 the lowest level and entry5
        // the highest.
        sliderOne.setName("Likelihood");
        sliderOne.setEntry1("Rare");
        sliderOne.setEntry2("Unlikely");
        sliderOne.setEntry3("Possible");
        sliderOne.setEntry4("Likely");
        sliderOne.setEntry5("Almost Certain");

        sliderTwo.setName("Consequence");
        sliderTwo.setEntry1("Insignificant");
        sliderTwo.setEntry2("Minor");
        sliderTwo.setEntry3("Moderate");
        sliderTwo.setEntry4("Major");
        sliderTwo.setEntry5("Extreme");

        // Risk indexes follow field order, so stateZero through stateThree hold indexes 0 through
        // 3; keep the field and its index in step when editing.
        stateZero = new RiskStatesBean();
        stateZero.setTitle("Low Risk");
        stateZero.setDescription("OK to proceed - Put in place controls at the local level.");
        stateZero.setColor("#3AAA35");
        stateZero.setRiskIndex(0);

        stateOne = new RiskStatesBean();
        stateOne.setTitle("Medium Risk");
        stateOne.setDescription("OK to proceed ensure Team leader Supervisor  approval is gained and controls are in place.");
        stateOne.setColor("#FFED00");
        stateOne.setRiskIndex(1);

        stateTwo = new RiskStatesBean();
        stateTwo.setTitle("High Risk");
        stateTwo.setDescription("Do not proceed without site management approval and approved controls in place.");
        stateTwo.setColor("#F39200");
        stateTwo.setRiskIndex(2);

        stateThree = new RiskStatesBean();
        stateThree.setTitle("Extreme Risk");
        stateThree.setDescription("Do not proceed - Urgent action required do not proceed without senior management approval.");
        stateThree.setColor("#E30613");
        stateThree.setRiskIndex(3);
    }

    /**
     * The getters return the held objects themselves, so changing a returned slider or state also
     * changes this bean's data.
     */
    public RiskSliderBean getSliderOne() {
        return sliderOne;
    }

    public void setSliderOne(RiskSliderBean sliderOne) {
        this.sliderOne = sliderOne;
    }

    public RiskSliderBean getSliderTwo() {
        return sliderTwo;
    }

    public void setSliderTwo(RiskSliderBean sliderTwo) {
        this.sliderTwo = sliderTwo;
    }

    public RiskStatesBean getStateZero() {
        return stateZero;
    }

    public void setStateZero(RiskStatesBean stateZero) {
        this.stateZero = stateZero;
    }

    public RiskStatesBean getStateOne() {
        return stateOne;
    }

    public void setStateOne(RiskStatesBean stateOne) {
        this.stateOne = stateOne;
    }

    public RiskStatesBean getStateTwo() {
        return stateTwo;
    }

    public void setStateTwo(RiskStatesBean stateTwo) {
        this.stateTwo = stateTwo;
    }

    public RiskStatesBean getStateThree() {
        return stateThree;
    }

    public void setStateThree(RiskStatesBean stateThree) {
        this.stateThree = stateThree;
    }
}
