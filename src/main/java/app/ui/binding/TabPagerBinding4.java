/*
 * Binds a layout with a tab bar, a view pager and a floating action button, none of which receive
 * bound values. mapBindings fills four slots: the root by tag and the other three by the id table.
 * The constructor keeps the root and calls invalidateAll. executeBindings only resets the flag, so
 * the only effect of a rebind is that hasPendingBindings returns false afterwards.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.valterix.valterix.R;

public class TabPagerBinding4 extends TabbedPagerBinding2 {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyBits;
    public final RelativeLayout rootLayout;

    static {
        // Slots 1 to 3 are mapped by id, and slot 0 is the root.
        viewIds.put(R.id.tab_layout, 1);
        viewIds.put(R.id.pager, 2);
        viewIds.put(R.id.imgScanner, 3);
    }

    public TabPagerBinding4(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIds));
    }

    public TabPagerBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FloatingActionButton) bindings[3], (ViewPager) bindings[2], (TabLayout) bindings[1]);
        this.dirtyBits = -1;
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Clearing the flag is the whole rebind, because no view here takes a bound value.
        synchronized (this) {
            this.dirtyBits = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding dirty, so hasPendingBindings stays true until the scheduled pass
            // runs.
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
