package com.pelvetro.videocreator.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same spacing around the items of a horizontal list: a full space at both ends and half a
 * space on each side between two items.
 */
public class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public EqualSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(position == 0 ? spacing : spacing / 2, spacing,
                position == state.getItemCount() - 1 ? spacing : spacing / 2, spacing);
    }
}
