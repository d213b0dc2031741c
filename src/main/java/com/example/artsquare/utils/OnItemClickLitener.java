package com.example.artsquare.utils;

import android.view.View;

/**
 * Tap and long press on the row at position of a list adapter.
 */
public interface OnItemClickLitener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
