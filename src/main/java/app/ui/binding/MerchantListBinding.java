/*
 * Binds a merchant list screen: a ListView, title and counter texts, several RelativeLayouts and a
 * ViewStub wrapped in a ViewStubProxy. invalidateAll sets bit 1 and requests a rebind.
 * executeBindings applies fonts to the two texts when bit 1 is set. Once the stub has been
 * inflated and has a binding, executeBindings runs that binding too. The constructor links the
 * stub proxy back to this binding so the stub's layout can attach to it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class MerchantListBinding extends ListScreenBinding {

    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewsById;
    public long dirtyFlags;

    public MerchantListBinding(DataBindingComponent lc, View root) {
        // Seven slots: 0, 1 and 2 come from tagged views and 3 to 6 from the ids in viewsById.
        this(lc, root, ViewDataBinding.mapBindings(lc, root, 7, includes, viewsById));
    }

    public MerchantListBinding(DataBindingComponent formTextViewHeader, View rootView, Object[] allBindings) {
        super(formTextViewHeader, rootView, 0,
                (TextView) allBindings[2], (ListView) allBindings[4],
                (RelativeLayout) allBindings[6], (RelativeLayout) allBindings[0], (RelativeLayout) allBindings[3],
                (TextView) allBindings[1], new ViewStubProxy((ViewStub) allBindings[5])
        );
        // The -1 is replaced with 1 by invalidateAll at the end of the constructor.
        this.dirtyFlags = -1;
        this.titleText.setTag(null);
        this.centerLayout.setTag(null);
        this.counterText.setTag(null);
        // Gives the proxy this binding as the container for whatever binding the stub produces
        // when it inflates.
        this.includedBar.setContainingBinding(this);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags2 & 1) != 0) {
            FontHelper.setFont(this.titleText, "font_opensans");
            FontHelper.setFont(this.counterText, "font_opensans");
        }
        // getBinding stays null until the stub is inflated, so before that a pass only handles the
        // fonts.
        if (this.includedBar.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.includedBar.getBinding());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flags are checked; the stub's binding is not asked.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were given to the parent class, so every change report is refused and
        // no rebind follows.
        return false;
    }

    static {
        includes = null;
        viewsById = new SparseIntArray();
        viewsById.put(R.id.rlMerchantList, 3);
        viewsById.put(R.id.listView, 4);
        viewsById.put(R.id.viewStub, 5);
        viewsById.put(R.id.rlLinkCardPanel, 6);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
