/*
 * Binds a panel with a toolbar, title, ribbons header, separator, web view, and native and
 * scrolling containers. All nine views are handed to the superclass, and the root RelativeLayout
 * is kept as webPanelRoot. The only binding work is one font on the title text. invalidateAll()
 * sets 0x1 and requests a rebind, and executeBindings() takes and clears the flags under the
 * object lock and sets the font if 0x1 was taken.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import androidx.databinding.DataBindingComponent;

public class WebPanelBinding extends WebViewScreenBinding2 {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids fill slots 2 to 9 of the ten-slot array; slot 0, the root, and slot 1, a text view,
        // come from the layout's bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.txtTitle, 3);
        sViewsWithIds.put(R.id.txtRibbons, 4);
        sViewsWithIds.put(R.id.separatorView, 5);
        sViewsWithIds.put(R.id.webViewContainer, 6);
        sViewsWithIds.put(R.id.nativeViewContainer, 7);
        sViewsWithIds.put(R.id.svDalroRia, 8);
        sViewsWithIds.put(R.id.dalroRiaContainer, 9);
    }
    // views
    public final android.widget.RelativeLayout webPanelRoot;

    public WebPanelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public WebPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.view.View) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (com.valterix.valterix.RibbonsHeaderView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.valterix.ui.ValterixWebView) bindings[6]
            );
        this.webPanelRoot = (android.widget.RelativeLayout) bindings[0];
        this.webPanelRoot.setTag(null);
        // titleText is a superclass field, so its tag is cleared after super(...) has assigned it.
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only 0x1 exists, so the font is set on the first pass and again after each
        // invalidateAll().
        if ((dirtyFlags & 0x1L) != 0) {
            app.util.FontHelper.setFont(this.titleText, "openSans");
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is reported as handled and nothing is stored.
        return true;
    }
}
