/*
 * Binds a layout with a list view, an image, a container and a text view, and sets the font of
 * that text view. mapBindings fills five slots: the root and the text view by tag, and the
 * container, image and list by the id table. All five views are handed to the parent class. The
 * constructor clears the tags and calls invalidateAll, and executeBindings applies the font only
 * when bit 0 was set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class VisitMorePlacesBinding extends ListScreenBinding2 {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 2 to 4 are mapped by id. Slots 0 and 1 are the root and the text view, found by tag.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyBits;

    static {
        viewIds.put(R.id.rlVisitMorePlaces, 2);
        viewIds.put(R.id.img, 3);
        viewIds.put(R.id.listView, 4);
    }

    public VisitMorePlacesBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    public VisitMorePlacesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Every view, including the root in slot 0, is passed up and held by the parent class.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (ListView) bindings[4], (RelativeLayout) bindings[0], (RelativeLayout) bindings[2], (TextView) bindings[1]);
        this.dirtyBits = -1;
        this.emptyContainer.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyBits;
            this.dirtyBits = 0;
        }
        // Example: 1 & 1 after construction sets the font, and a cleared flag skips it.
        if ((1 & dirtyFlags) != 0) {
            FontHelper.setFont(this.emptyText, "font_opensans");
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyBits = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyBits != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
