package com.valsabex.tst.ui;

import com.valsabex.tst.beans.Step3Bean;

/**
 * Callbacks of the hazard list to the screen that manages the hazard photos.
 */
public interface OnPhotoChangedInterface {

    /** The photo of hazard {@code id} is to be added or replaced ({@code hasImage}: one exists already). */
    void add(int id, boolean hasImage);

    /** @return whether the hazard has a photo */
    boolean check(Step3Bean step3Bean);
}
