/*
 * Holds final references to the five views of a list screen: a ListView with its container, and a
 * separate container holding an image and a text view. A concrete subclass maps them from the
 * layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ListScreenBinding2 extends ViewDataBinding {

    @NonNull
    public final ImageView emptyImage;

    @NonNull
    public final ListView itemList;

    @NonNull
    public final RelativeLayout emptyContainer;

    @NonNull
    public final RelativeLayout listContainer;

    @NonNull
    public final TextView emptyText;

    /**
     * ViewDataBinding is initialised first; the five views are then stored in parameter order,
     * unchecked.
     */
    public ListScreenBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView emptyImage, ListView itemList, RelativeLayout emptyContainer,
            RelativeLayout listContainer, TextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyImage = emptyImage;
        this.itemList = itemList;
        this.emptyContainer = emptyContainer;
        this.listContainer = listContainer;
        this.emptyText = emptyText;
    }

}
