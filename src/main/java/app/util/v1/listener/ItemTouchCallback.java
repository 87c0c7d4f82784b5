package app.util.v1.listener;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Forwards accepted moves to ItemMoveListener, fades items by their horizontal offset, and
 * notifies holders that implement ItemStateListener.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    public final ItemMoveListener listener;

    public ItemTouchCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    // Long-press drag enabled
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    // Swipe disabled
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // Grid layouts use other movement flags than lists
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Grids and lists return different flag sets. Changing either changes which directions
            // an item may move.
            return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
        }
        return ItemTouchHelper.Callback.makeMovementFlags(3, 48);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

        // The move is refused when source and target differ in getItemViewType(). The listener is not called in
        // that case.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());

        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores full opacity, because onChildDraw may have faded the item while it was dragged.
        viewHolder.itemView.setAlpha(1);

        if (viewHolder instanceof ItemStateListener) {
            ((ItemStateListener) viewHolder).onItemClear();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // Fade the item out as it moves sideways
        if (actionState == 1) {

            // Alpha falls linearly with the offset. With dX of 150 on a 300px-wide item, alpha is
            // 0.5, and it reaches 0 at the full width.
            final float alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);

        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // Notify the holder when it leaves the idle state
        if (actionState != 0) {

            if (viewHolder instanceof ItemStateListener) {
                ((ItemStateListener) viewHolder).onItemSelected();
            }
        }
        // The holder is notified before the superclass handles the state change.
        super.onSelectedChanged(viewHolder, actionState);
    }
}
