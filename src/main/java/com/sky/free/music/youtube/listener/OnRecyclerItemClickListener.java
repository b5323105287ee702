package com.sky.free.music.youtube.listener;

/**
 * RecyclerView item click listener
 */
public interface OnRecyclerItemClickListener {

    /**
     * Position is the clicked item's adapter position.
     */
    void onItemClick(int position);
}
