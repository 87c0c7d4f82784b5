/*
 * Receives source and target adapter positions when a drag move is accepted.
 */
package app.util.v1.listener;

public interface ItemMoveListener {

    void onItemMoved(int fromPosition, int toPosition);
}
