/*
 * Binds a row showing what the user earned today. mapBindings fills ten slots: eight views go to
 * StatsRowBinding, and the root layout and earnAmountText are kept here. Nothing is observed, so
 * dirtyFlags is a single bit set by invalidateAll() and cleared by executeBindings(). Each rebind
 * sets typefaces on seven TextViews with several different keys, for example RobotoBlackItalic on
 * valueOne and RobotoLight on valueTwo.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;
import com.valterix.valterix.R;

public class TodayEarnBinding extends StatsRowBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Two views found only by id, the ribbons layout and the content area, go to slots 8 and 9.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    public final RelativeLayout ribbonsRow;

    public final TextView earnAmountText;
    /**
     * All bits are set until the constructor's invalidateAll() replaces them with 0x1.
     */
    public long dirtyFlags = -1;

    // Views with ids that no expression binds, mapped to their binding index.
    static {
        VIEWS_WITH_IDS.put(R.id.rlTodayYouEarnRibbons, 8);
        VIEWS_WITH_IDS.put(R.id.llContentArea, 9);
    }

    public TodayEarnBinding(DataBindingComponent bindingComponent, View root) {
        // Ten slots: 0 to 7 hold the tagged views, with the root at 0, and 8 and 9 come from
        // VIEWS_WITH_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEWS_WITH_IDS));
    }

    public TodayEarnBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // Six TextView slots go up in the order 7, 1, 6, 5, 4, 2. They share a type, so a wrong
        // order still compiles and only shows up as text in the wrong place.
        super(
                bindingComponent,
                root,
                0,
                (TextView) bindings[7],
                (TextView) bindings[1],
                (TextView) bindings[6],
                (LinearLayout) bindings[9],
                (LinearLayout) bindings[8],
                (TextView) bindings[5],
                (TextView) bindings[4],
                (TextView) bindings[2]
        );
        // Clears the binding markers on all eight tagged views, including the two that this class
        // keeps.
        this.labelOne.setTag(null);
        this.labelTwo.setTag(null);
        this.labelThree.setTag(null);
        this.ribbonsRow = (RelativeLayout) bindings[0];
        this.ribbonsRow.setTag(null);
        this.earnAmountText = (TextView) bindings[3];
        this.earnAmountText.setTag(null);
        this.valueOne.setTag(null);
        this.valueTwo.setTag(null);
        this.valueThree.setTag(null);
        setRootTag(root);
        invalidateAll();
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
        // A local field count of 0 means nothing is observed, and returning false keeps any
        // reported change from marking the binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // Views are touched only after the lock is released, so an invalidateAll() never waits on
        // the font calls.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.labelOne, "openSans");
            FontHelper.setFont(this.labelTwo, "openSans");
            FontHelper.setFont(this.labelThree, "RobotoRegular");
            FontHelper.setFont(this.earnAmountText, "openSans");
            FontHelper.setFont(this.valueOne, "RobotoBlackItalic");
            FontHelper.setFont(this.valueTwo, "RobotoLight");
            FontHelper.setFont(this.valueThree, "openSans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
