/*
 * Generic tap callback carrying the clicked view and its bound data item.
 */
package com.pelvetro.videocreator.interfaces;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, T data);
}
