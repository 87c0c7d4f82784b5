/*
 * Binds a web-view panel layout that has no variables or observed fields, so each binding pass
 * only clears the dirty flag. The constructor maps five view slots, hands them to the superclass,
 * clears the bottom row's tag and schedules one pass through invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import com.valterix.ui.ValterixWebView;

public class WebViewPanelBinding extends WebContentBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    /**
     * -1 keeps the binding pending until the first executeBindings; invalidateAll narrows it to
     * bit 1.
     */
    public long dirtyFlags = -1L;

    public WebViewPanelBinding(DataBindingComponent layoutComponent, View root) {
        // Maps five view slots; slots 1–4 come from the id map in the static block.
        this(layoutComponent, root, ViewDataBinding.mapBindings(layoutComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public WebViewPanelBinding(DataBindingComponent layoutComponent, View root, Object[] objectArray) {
        super(layoutComponent, root, 0, (LinearLayout) objectArray[2], (LinearLayout) objectArray[4], (LinearLayout) objectArray[0], (NestedScrollView) objectArray[3], (ValterixWebView) objectArray[1]);
        this.bottomRow.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int n, Object o, int n2) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flag is all the work there is, since there are no expressions to evaluate;
        // after one pass, hasPendingBindings returns false.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These ids map to slots 1–4; their views get no bindings, only typed references in the
        // superclass.
        sViewsWithIds.put(R.id.webViewContainer, 1);
        sViewsWithIds.put(R.id.nativePanelRoot, 2);
        sViewsWithIds.put(R.id.svDalroRia, 3);
        sViewsWithIds.put(R.id.dalroRiaContainer, 4);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
