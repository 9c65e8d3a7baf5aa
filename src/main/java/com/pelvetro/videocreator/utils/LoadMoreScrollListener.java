package com.pelvetro.videocreator.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when the list is scrolled to its last item, once for each time the list has
 * grown since the last call.
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private final GridLayoutManager layoutManager;
    private int loadedTotal = 0;
    private int current_page = 1;

    public LoadMoreScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        if (totalItemCount > loadedTotal && layoutManager.findLastVisibleItemPosition() == totalItemCount - 1) {
            loadedTotal = totalItemCount;
            current_page++;
            onLoadMore(current_page, totalItemCount);
        }
    }

    public abstract void onLoadMore(int current_page, int totalItemCount);
}
