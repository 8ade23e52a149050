// Stand-in for the FABRevealMenu library's AnimationHelper: keeps the ViewHelper it animates with.
package com.hlab.fabrevealmenu.helper;

public class AnimationHelper {

    private final ViewHelper viewHelper;

    public AnimationHelper(ViewHelper viewHelper) {
        this.viewHelper = viewHelper;
    }

    public ViewHelper getViewHelper() {
        return viewHelper;
    }
}
