/*
 * Binds a scrolling form that contains three included input layouts, a title and a separator. The
 * constructor maps the view tree, hands the views and the three child InputFieldBinding objects to
 * FooterBinding, registers each child as contained, and calls invalidateAll. Each pass reads and
 * clears the dirty bits under the lock, sets the title font only on a full invalidation, and then
 * runs pending bindings on all three children. A change reported by a child sets that child's bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import app.util.FontHelper;

public class UserInputBinding extends FooterBinding  {

    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray sViewsWithIds;

    static {
        // There are seven binding slots, matching the size given to mapBindings. Slot 1 is the
        // layout holding three includes of user_input_layout, whose bindings land in slots 3, 4
        // and 5; the separator found by id fills slot 6.
        INCLUDES = new ViewDataBinding.IncludedLayouts(7);
        INCLUDES.setIncludes(1, new String[] {"user_input_layout", "user_input_layout", "user_input_layout"},
                new int[] {3, 4, 5}, new int[] {R.layout.user_input_layout, R.layout.user_input_layout, R.layout.user_input_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.separator, 6);
    }
    public final ScrollView scrollView;
    /**
     * Bits 0x1, 0x2 and 0x4 mark the first, second and third child as changed, and 0x8 marks a
     * full invalidation.
     */
    public long mDirtyFlags = -1L;

    public UserInputBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 7, INCLUDES, sViewsWithIds));
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.mPanelOne.hasPendingBindings()) {
            return true;
        }
        if (this.mPanelTwo.hasPendingBindings()) {
            return true;
        }
        if (this.mPanelThree.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Only bit 0x8 is set here. The children are invalidated separately so that they
                // rebind as well.
                this.mDirtyFlags = 8;
        }
        this.mPanelOne.invalidateAll();
        this.mPanelTwo.invalidateAll();
        this.mPanelThree.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0, 1 and 2 match the three children in slot order, and any other id returns
        // false. A true result lets the library request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeFirstInput((InputFieldBinding) object, fieldId);
            case 1 :
                return onChangeSecondInput((InputFieldBinding) object, fieldId);
            case 2 :
                return onChangeThirdInput((InputFieldBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 sets this child's bit. For example, a fieldId 0 change from the second child
     * turns flags of 0 into 0x2, and any other fieldId is ignored.
     */
    public final boolean onChangeSecondInput(InputFieldBinding InputFieldBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeFirstInput(InputFieldBinding InputFieldBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeThirdInput(InputFieldBinding InputFieldBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The child bits are cleared along with the rest but select no work here; the children run
        // below on every pass, whatever the flags.
        if ((dirtyFlags & 0x8L) != 0) {

                FontHelper.setFont(this.mTxtTitle, "openSans");
        }
        // InputFieldBindings
        ViewDataBinding.executeBindingsOn(this.mPanelOne);
        ViewDataBinding.executeBindingsOn(this.mPanelTwo);
        ViewDataBinding.executeBindingsOn(this.mPanelThree);
    }

    public UserInputBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Passes 3 as the local field count, one per child binding, matching the ids handled in
        // onFieldChange.
        super(component, root, 3
            , (TextView) bindings[2], (InputFieldBinding) bindings[3], (InputFieldBinding) bindings[4], (InputFieldBinding) bindings[5]
            , (RelativeLayout) bindings[1], (View) bindings[6]);
        this.mTxtTitle.setTag(null);
        // Marking each child as contained routes its rebind requests through this binding instead
        // of letting it schedule its own.
        setContainedBinding(this.mPanelOne);
        setContainedBinding(this.mPanelTwo);
        setContainedBinding(this.mPanelThree);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
