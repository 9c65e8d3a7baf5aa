/*
 * getItemOffsets shifts each position past the headers and splits the spacing between columns by
 * column index, so neighbouring offsets always add up to one spacing.
 */
package com.pelvetro.videocreator.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal spacing between the columns of a grid, and around its edges when includeEdge is set. The
 * first headerNum items get no spacing.
 */
public class MyGridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;
    private final int headerNum;

    public MyGridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int headerNum) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.headerNum = headerNum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - headerNum;
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // With spanCount 3 and spacing 30 and includeEdge set, columns 0, 1 and 2 get left/right
        // offsets of 30/10, 20/20 and 10/30, so every gap, edges included, is 30.
        int column = position % spanCount;
        if (includeEdge) {
            outRect.set(spacing - column * spacing / spanCount, position < spanCount ? spacing : 0,
                    (column + 1) * spacing / spanCount, spacing);
        } else {
            // With the same numbers and no edges, the offsets are 0/20, 10/10 and 20/0. Only rows
            // after the first get a top offset.
            outRect.set(column * spacing / spanCount, position >= spanCount ? spacing : 0,
                    spacing - (column + 1) * spacing / spanCount, 0);
        }
    }
}
