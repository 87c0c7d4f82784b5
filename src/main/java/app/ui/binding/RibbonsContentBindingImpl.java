/*
 * Concrete binding for the ribbons content layout that only sets typefaces: it binds no variables
 * and watches no fields, and its single pass applies RobotoLight, RobotoRegular and
 * RobotoBlackItalic to the header, subtitle and title text views. The constructor maps the root
 * into a six-slot array, takes slots 2 to 5 for the base class's views and slots 0 and 1 for its
 * own LinearLayout and header text, clears their tags and calls invalidateAll to schedule that
 * pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;
import androidx.databinding.DataBindingComponent;

public class RibbonsContentBindingImpl extends RibbonsContentBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // These ids fill slots 4 and 5, which the constructor passes as contentLayout and
        // ribbonsView.
        viewsWithIds.put(R.id.llContentArea, 4);
        viewsWithIds.put(R.id.ribbonsAnimatingView, 5);
    }

    public long dirtyFlags = -1L;
    /**
     * Holds bindings[0], a LinearLayout kept separate from the inherited contentLayout field.
     */
    public final LinearLayout contentLayout3;
    public final TextView headerText;
    public RibbonsContentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Bit 0x1 comes only from invalidateAll; nothing else sets flags, so after the first pass
        // hasPendingBindings stays false until the next invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.headerText, "RobotoLight");
            FontHelper.setFont(this.subtitleText, "RobotoRegular");
            FontHelper.setFont(this.titleText, "RobotoBlackItalic");
        }
    }
    public RibbonsContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.valterix.valterix.receiptscan.view.RibbonsAnimatingView) bindings[5]
            );
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.contentLayout3 = (android.widget.LinearLayout) bindings[0];
        this.contentLayout3.setTag(null);
        this.headerText = (android.widget.TextView) bindings[1];
        this.headerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
