package app.util.v1.listener;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.v.e.f_2;

/**
 * Forwards accepted moves to ItemMoveListener, fades items by their horizontal offset, and
 * notifies holders that implement ItemStateListener.
 */
public class ItemTouchCallback extends f_2.f_3 {

    public final ItemMoveListener listener;

    public ItemTouchCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    // Long-press drag enabled
    @Override
    public boolean r() {
        return true;
    }

    // Swipe disabled
    @Override
    public boolean q() {
        return false;
    }

    @Override
    public int k(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {

        // Grid layouts use other movement flags than lists
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Grids and lists return different flag sets. Changing either changes which directions
            // an item may move.
            return f_2.f_3.t(15, 0);
        }
        return f_2.f_3.t(3, 48);
    }

    @Override
    public boolean y(RecyclerView recyclerView, RecyclerView.d0 source, RecyclerView.d0 target) {

        // The move is refused when source and target differ in n(). The listener is not called in
        // that case.
        if (source.n() != target.n()) {
            return false;
        }

        listener.onItemMoved(source.l(), target.l());

        return true;
    }

    @Override
    public void c(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
        super.c(recyclerView, viewHolder);
        // Restores full opacity, because u() may have faded the item while it was dragged.
        viewHolder.b.setAlpha(1);

        if (viewHolder instanceof ItemStateListener) {
            ((ItemStateListener) viewHolder).onItemClear();
        }
    }

    @Override
    public void u(Canvas c, RecyclerView recyclerView, RecyclerView.d0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // Fade the item out as it moves sideways
        if (actionState == 1) {

            // Alpha falls linearly with the offset. With dX of 150 on a 300px-wide item, alpha is
            // 0.5, and it reaches 0 at the full width.
            final float alpha = 1 - Math.abs(dX) / (float) viewHolder.b.getWidth();
            viewHolder.b.setAlpha(alpha);
            viewHolder.b.setTranslationX(dX);

        } else {
            super.u(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void B(RecyclerView.d0 viewHolder, int direction) {

    }

    @Override
    public void A(RecyclerView.d0 viewHolder, int actionState) {

        // Notify the holder when it leaves the idle state
        if (actionState != 0) {

            if (viewHolder instanceof ItemStateListener) {
                ((ItemStateListener) viewHolder).onItemSelected();
            }
        }
        // The holder is notified before the superclass handles the state change.
        super.A(viewHolder, actionState);
    }
}
