/*
 * Holds view references for a tabbed screen: an app bar, a collapsing toolbar, a tab layout, a
 * nested scroll view, a view pager, a web view and two frame containers under a CoordinatorLayout
 * root. Nothing is bound to data. executeBindings only clears the dirty flags, which lets
 * hasPendingBindings turn false after each rebind that invalidateAll requests. The view-array
 * constructor passes all nine slots to the superclass and clears the tag only on the root.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.valterix.valterix.R;
import com.valterix.ui.ValterixWebView;

import androidx.databinding.DataBindingComponent;

public class MainTabsBinding2 extends TabbedWebBinding {

    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsWithIds;
    /**
     * All bits set, so pending work is reported until the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // Slots 1 to 8 are all found by id; only the root at slot 0 is located by its tag.
        viewsWithIds.put(R.id.ablAppBar, 1);
        viewsWithIds.put(R.id.ctCollapsingToolbar, 2);
        viewsWithIds.put(R.id.tlCardsTabLayout, 3);
        viewsWithIds.put(R.id.nsvMainScrollingView, 4);
        viewsWithIds.put(R.id.llTopDalroRiaContainer, 5);
        viewsWithIds.put(R.id.pager_inner, 6);
        viewsWithIds.put(R.id.webViewContainer, 7);
        viewsWithIds.put(R.id.llBottomDalroRiaContainer, 8);
    }

    public MainTabsBinding2(final DataBindingComponent layoutComponent, final View viewRoot) {
        // Nine slots: the root at 0 and the id-mapped views at 1 to 8.
        this(layoutComponent, viewRoot, ViewDataBinding.mapBindings(layoutComponent, viewRoot, 9, MainTabsBinding2.includedLayouts, MainTabsBinding2.viewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding pending; the value itself is never tested.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // Nothing is observed, so this always reports no change.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to apply; clearing the flags is the whole rebind.
            this.mDirtyFlags = 0L;
        }
    }

    public MainTabsBinding2(final DataBindingComponent layoutComponent, final View view, final Object[] array) {
        // The 0 is the observed-field count. The root in slot 0 goes to the superclass as the
        // CoordinatorLayout, and slots 5 and 8 are the two frame containers.
        super(layoutComponent, view, 0, (AppBarLayout) array[1], (CollapsingToolbarLayout) array[2], (FrameLayout) array[8], (FrameLayout) array[5], (CoordinatorLayout) array[0], (NestedScrollView) array[4], (ViewPager) array[6], (TabLayout) array[3], (ValterixWebView) array[7]);
        // The root is the only tagged view, so it is the only tag that needs clearing.
        flMain.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }
}
