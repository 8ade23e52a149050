// Stand-in for the SortableTableView library's SortStateViewProviders: arrow indicators for sortable header cells.
package com.sortabletableview.recyclerview.toolkit;

import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

import com.sortabletableview.recyclerview.SortableTableView.SortState;
import com.sortabletableview.recyclerview.SortableTableView.SortStateViewProvider;

public final class SortStateViewProviders {

    private SortStateViewProviders() {
    }

    /** Dark grey arrows: up when ascending, down when descending, both (faint) when sortable. */
    public static SortStateViewProvider darkArrows() {
        return state -> arrows(state, 0xFF424242);
    }

    /** White arrows, for dark headers. */
    public static SortStateViewProvider brightArrows() {
        return state -> arrows(state, 0xFFFFFFFF);
    }

    private static Drawable arrows(SortState state, int color) {
        Path path = new Path();
        if (state != SortState.SORTED_DESC) {
            path.moveTo(0, 9);
            path.lineTo(10, 9);
            path.lineTo(5, 3);
            path.close();
        }
        if (state != SortState.SORTED_ASC) {
            path.moveTo(0, 11);
            path.lineTo(10, 11);
            path.lineTo(5, 17);
            path.close();
        }
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 10, 20));
        drawable.getPaint().setColor(state == SortState.SORTABLE ? (color & 0x00FFFFFF) | 0x66000000 : color);
        float density = Resources.getSystem().getDisplayMetrics().density;
        drawable.setIntrinsicWidth(Math.round(10 * density));
        drawable.setIntrinsicHeight(Math.round(20 * density));
        return drawable;
    }
}
