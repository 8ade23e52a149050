/*
 * Contract for toggling a view's create button by flag or hiding it.
 */
package com.valsabex.tst.mobile;

public interface DocumentCreateButton {
    void setCreateButton(boolean state);
    void hide();
}
