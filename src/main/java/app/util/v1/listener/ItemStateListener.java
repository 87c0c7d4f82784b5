/*
 * View holders get these calls when dragging starts and when it clears.
 */
package app.util.v1.listener;

public interface ItemStateListener {

    void onItemSelected();

    void onItemClear();
}
