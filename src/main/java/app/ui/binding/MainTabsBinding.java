/*
 * Binds a screen with a collapsing app bar by filling eleven view slots from the root, storing
 * them in final fields, and setting fonts on the two text views on each full rebind. Construction
 * goes from the (component, root) constructor through mapBindings, then the array constructor's
 * casts, then the field constructor. After that the tags are cleared, the root is tagged and
 * invalidateAll() requests a rebind. dirtyFlags is shared by hasPendingBindings(), invalidateAll()
 * and executeBindings(), and each of them reads or writes it under this object's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import app.util.FontHelper;
import com.valterix.valterix.R;
import com.valterix.ui.ValterixViewPager;

/**
 * Views for a screen with a collapsing app bar and tabs. pager is a ValterixViewPager, the same
 * type TabbedScreenBinding casts its slot 3 to.
 * Binds the main tabs screen. Only the root and the two text views are tagged; everything else is
 * found by id.
 */
public class MainTabsBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final CoordinatorLayout coordinator;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final ImageView headerImage;
    public final RelativeLayout contentLayout;
    public final View divider;
    public final TabLayout tabLayout;
    public final Toolbar toolbar;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ValterixViewPager pager;
    
    public MainTabsBinding(final Object bindingComponent, final View root,
        final int localFieldCount, final AppBarLayout appBar,final CoordinatorLayout coordinator,final CollapsingToolbarLayout collapsingToolbar,final ImageView headerImage,final RelativeLayout contentLayout,final View divider,final TabLayout tabLayout,final Toolbar toolbar,final TextView titleText,final TextView subtitleText,final ValterixViewPager pager
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.coordinator = coordinator;
        this.collapsingToolbar = collapsingToolbar;
        this.headerImage = headerImage;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.pager = pager;
    }

    /**
     * Null, so mapBindings has no included layouts to resolve.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Shared by all instances and filled once by the static block, before any constructor can run.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    /**
     * Starts with every bit set; invalidateAll() in the constructor leaves only 0x1.
     */
    public long dirtyFlags = -1;

    // Views with ids that no expression binds, mapped to their binding index.
    static {
        // Fills slots 3 to 10; slots 0 to 2 are left for the tagged views. For example,
        // R.id.toolbar maps to 6, so bindings[6] is later cast to Toolbar and stored in toolbar.
        VIEWS_WITH_IDS.put(R.id.appbar_layout_activity, 3);
        VIEWS_WITH_IDS.put(R.id.appbar, 4);
        VIEWS_WITH_IDS.put(R.id.ctCollapsingToolbar, 5);
        VIEWS_WITH_IDS.put(R.id.toolbar, 6);
        VIEWS_WITH_IDS.put(R.id.imgRibbons, 7);
        VIEWS_WITH_IDS.put(R.id.tlRibbonsTab, 8);
        VIEWS_WITH_IDS.put(R.id.separatorView, 9);
        VIEWS_WITH_IDS.put(R.id.vpRibbonsPager, 10);
    }

    public MainTabsBinding(DataBindingComponent bindingComponent, View root) {
        // 11 is the array size, and it must be at least one more than the highest slot in
        // VIEWS_WITH_IDS, which is 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, INCLUDES, VIEWS_WITH_IDS));
    }

    public MainTabsBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // Each cast must match the view in its slot. appBar reads slot 4 (R.id.appbar) and
        // coordinator reads slot 3 (R.id.appbar_layout_activity), so changing either the table or
        // these indices alone causes a ClassCastException or binds the wrong view. The 0 means no
        // observable fields are tracked.
        this(
                bindingComponent,
                root,
                0,
                (AppBarLayout) bindings[4],
                (CoordinatorLayout) bindings[3],
                (CollapsingToolbarLayout) bindings[5],
                (ImageView) bindings[7],
                (RelativeLayout) bindings[0],
                (View) bindings[9],
                (TabLayout) bindings[8],
                (Toolbar) bindings[6],
                (TextView) bindings[1],
                (TextView) bindings[2],
                (ValterixViewPager) bindings[10]
        );
        // Clears the tags on the three views that were located by tag, now that their references
        // are held in fields.
        this.contentLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        // Stores this binding on the root view, so it can be looked up from that view later.
        setRootTag(root);
        // Runs only after every field is assigned, so the rebind it requests can reach both text
        // views.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, read under the lock that executeBindings() clears under.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        // No observable fields are registered, so no change ever dirties this binding, and false
        // is returned for every id.
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock, and the font work runs outside it. If
        // invalidateAll() runs during that work, it sets the bit again and causes a further pass
        // instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only bit 0x1 is checked. The initial -1 and invalidateAll() both set it, so the fonts
        // are applied once per full invalidation: flags 0x1 set the fonts, flags 0 do nothing.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.titleText, "font_opensans_semi_bold");
            FontHelper.setFont(this.subtitleText, "font_opensans_bold");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ignores the value and returns true for every variable id.
        return true;
    }
}
