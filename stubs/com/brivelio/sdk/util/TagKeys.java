// Stand-in for the brivelio SDK's TagKeys: the view-tag key under which apps may name their views (-1 when unset).
package com.brivelio.sdk.util;

public final class TagKeys {

    private static int tagKey = -1;

    private TagKeys() {
    }

    public static int getTagKey() {
        return tagKey;
    }

    public static void setTagKey(int key) {
        tagKey = key;
    }
}
