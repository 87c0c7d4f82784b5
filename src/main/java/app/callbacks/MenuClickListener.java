/*
 * Marker type over MenuItem.OnMenuItemClickListener that adds no methods of its own.
 */
package app.callbacks;

import android.view.MenuItem;

public interface MenuClickListener extends MenuItem.OnMenuItemClickListener {
}
