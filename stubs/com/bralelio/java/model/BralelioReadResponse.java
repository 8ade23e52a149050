// Stand-in for the app's backend SDK (com.bralelio).
package com.bralelio.java.model;

import java.util.List;

public class BralelioReadResponse<T> {
    private final List<T> result;

    public BralelioReadResponse(List<T> result) {
        this.result = result;
    }

    public List<T> getResult() {
        return result;
    }
}
