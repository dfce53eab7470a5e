package com.solvebex.caserola.utils;

import android.view.View;

/**
 * This interface is used for clicks to be
 * registered in RecyclerViews.
 */
public interface RecyclerViewClickListener {

    /**
     * Called when an item view is clicked.
     *
     * @param view     the clicked view
     * @param position the position of the clicked item
     */
    public void onRecyclerViewClick(View view, int position);
}
