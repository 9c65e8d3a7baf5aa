/*
 * Translates RecyclerView touch gestures into calls on an ImageItemTouchHelperAdapter: dragging
 * reports a move between positions and swiping reports a dismissal. Holders that implement
 * ImageItemTouchHelperViewHolder are told when they are picked up and when they are released. A
 * drag starts on long press. The allowed directions depend on the layout manager.
 */
package com.pelvetro.videocreator.interfaces;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ImageItemTouchHelperCallback extends ItemTouchHelper.Callback{
    public static final float ALPHA_FULL = 1.0f;
    private final ImageItemTouchHelperAdapter mAdapter;

    public ImageItemTouchHelperCallback(ImageItemTouchHelperAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }


    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }


    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }


    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grids drag in all four directions with swiping off; other layouts drag only vertically
        // and swipe toward start or end.
        if(recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }else{
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }



    @Override
    public boolean onMove(final RecyclerView recyclerView,
                          final RecyclerView.ViewHolder source,
                          final RecyclerView.ViewHolder target) {

        // Refuses moves across view types, so items only swap with rows of the same kind.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }


        // Notify the adapter of the move

        mAdapter.onImageItemMove(source.getAdapterPosition(), target.getAdapterPosition());





        // The adapter's boolean result is ignored, and the move is always reported as accepted.
        return true;
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {

        mAdapter.onImageItemDismiss(viewHolder.getAdapterPosition());
    }



    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

            // Fades with swipe distance: a 400-pixel-wide item swiped 100 pixels gets alpha 1 -
            // 100/400 = 0.75, reaching 0 at a full width; the translation is set by hand instead
            // of by super.
            final float alpha = ALPHA_FULL - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState,
                    isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, drag or swipe, means an item was just picked up; in the idle state
        // the holder can be null, and the instanceof test skips it.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ImageItemTouchHelperViewHolder) {
                // Let the view holder know that this item is being moved or dragged
                ImageItemTouchHelperViewHolder itemViewHolder = (ImageItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onImageItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Restores the alpha that onChildDraw lowered during a swipe; otherwise a recycled view
        // would stay faded.
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        if (viewHolder instanceof ImageItemTouchHelperViewHolder) {
            // Tell the view holder it's time to restore the idle state
            ImageItemTouchHelperViewHolder itemViewHolder = (ImageItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onImageItemClear();
        }
    }


}
