/*
 * Plain in-memory holder for one risk matrix axis, with no JSON mapping. Its name and five entries
 * are separate fields with a getter and setter each. A caller filling it from a KCRiskSliderBean
 * copies the six values field by field.
 */
package com.valsabex.tst.model;

/**
 * Name and the five entries of one axis of the risk matrix.
 */
public class RiskSliderBean {
    private String name;
    /**
     * Each of the five entries keeps its own field and accessor pair, so an entry's position comes
     * only from its number.
     */
    private String entry1;
    private String entry2;
    private String entry3;
    private String entry4;
    private String entry5;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntry1() {
        return entry1;
    }

    public void setEntry1(String entry1) {
        this.entry1 = entry1;
    }

    public String getEntry2() {
        return entry2;
    }

    public void setEntry2(String entry2) {
        this.entry2 = entry2;
    }

    public String getEntry3() {
        return entry3;
    }

    public void setEntry3(String entry3) {
        this.entry3 = entry3;
    }

    public String getEntry4() {
        return entry4;
    }

    public void setEntry4(String entry4) {
        this.entry4 = entry4;
    }

    public String getEntry5() {
        return entry5;
    }

    public void setEntry5(String entry5) {
        this.entry5 = entry5;
    }
}
