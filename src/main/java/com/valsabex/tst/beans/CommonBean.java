/*
 * Holds one row of a generic query as up to fifteen text columns in a fixed array, which the
 * numbered setters fill and getField reads by column number, plus an optional image blob.
 */
package com.valsabex.tst.beans;

/**
 * A generic query row: the first 15 columns as text (field1..field15) and an optional image blob.
 */
public class CommonBean {

    /**
     * Index n-1 holds column n, so setField3 and getField(3) share index 2; a column that is never
     * set stays null.
     */
    private final String[] fields = new String[15];
    private byte[] image;

    /** @param n column number, 1 to 15 */
    public String getField(int n) {
        // Turns the 1-based column number into the array index, so n outside 1 to 15 throws
        // ArrayIndexOutOfBoundsException.
        return fields[n - 1];
    }

    public void setField1(String v) { fields[0] = v; }
    public void setField2(String v) { fields[1] = v; }
    public void setField3(String v) { fields[2] = v; }
    public void setField4(String v) { fields[3] = v; }
    public void setField5(String v) { fields[4] = v; }
    public void setField6(String v) { fields[5] = v; }
    public void setField7(String v) { fields[6] = v; }
    public void setField8(String v) { fields[7] = v; }
    public void setField9(String v) { fields[8] = v; }
    public void setField10(String v) { fields[9] = v; }
    public void setField11(String v) { fields[10] = v; }
    public void setField12(String v) { fields[11] = v; }
    public void setField13(String v) { fields[12] = v; }
    public void setField14(String v) { fields[13] = v; }
    public void setField15(String v) { fields[14] = v; }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
