// Stand-in for the app's backend SDK (com.bralelio): the number of records a pull matched.
package com.bralelio.java.model;

public class BralelioPullResponse {
    private final int count;

    public BralelioPullResponse(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
