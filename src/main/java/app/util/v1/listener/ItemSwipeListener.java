/*
 * Receives the view holder of a RecyclerView item that was swiped.
 */
package app.util.v1.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemSwipeListener {

    void onItemSwiped(RecyclerView.ViewHolder viewHolder);
}
