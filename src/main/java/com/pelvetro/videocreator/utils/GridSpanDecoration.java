package com.pelvetro.videocreator.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Half the spacing on every side of each cell, so that cells of any span stand one spacing apart.
 */
public class GridSpanDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridSpanDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
    }
}
