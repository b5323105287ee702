/*
 * Callback for a search list row: selecting its text, or deleting that history entry.
 */
package com.sky.free.music.youtube.listener;

public interface OnSearchItemClickListener {

    void onItemClick(String text);

    void onDeleteHistory(String text);

}
