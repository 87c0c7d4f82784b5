/*
 * Binds a layout with a scroll view, a list container and a panel, and sets the font of one text
 * view. mapBindings fills five slots: the root and the text view by tag, and the other three views
 * by the id table. The constructor keeps the root and the text view, clears their tags and calls
 * invalidateAll, so the first executeBindings applies the font.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class LinkCardBinding extends ScrollContentBinding {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyBits;
    public final RelativeLayout rootLayout;
    /**
     * This text view is held here rather than in the parent class. It sits in slot 1 and is found
     * by its layout tag.
     */
    public final TextView noCardText;

    static {
        viewIds.put(R.id.rlNoCardLinked, 2);
        viewIds.put(R.id.scrollView, 3);
        viewIds.put(R.id.llLinkCardList, 4);
    }

    public LinkCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    public LinkCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4, 2 and 3 are the list container, the panel and the scroll view, as mapped by id
        // above.
        super(bindingComponent, root, 0, (LinearLayout) bindings[4], (LinearLayout) bindings[2], (ScrollView) bindings[3]);
        // Every bit is set until invalidateAll below narrows the value to 1.
        this.dirtyBits = -1;
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.noCardText = (TextView) bindings[1];
        this.noCardText.setTag(null);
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
        // Example: the constructor leaves dirtyFlags at 1, so the font is set. Later calls that
        // read 0 do nothing.
        if ((1 & dirtyFlags) != 0) {
            FontHelper.setFont(this.noCardText, "font_opensans");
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
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every variableId and keeps nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
