/*
 * Concrete binding for the enlarged card layout. It finds nine views, hands them to
 * EnlargedCardBinding and, when it rebinds, passes the title and subtitle text views to
 * FontHelper.setFont with "font_opensans". It binds no variables and observes no fields. After the
 * constructor's invalidateAll, a rebind has work to do only if invalidateAll is called again.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;

import com.valterix.valterix.R;
import com.valterix.ui.ValterixViewPager;

import me.relex.circleindicator.CircleIndicator;

public class EnlargedCardScreenBinding extends EnlargedCardBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewIds;

    static {
        // Six views are found by id into slots 3 to 8; slots 0 to 2, the content layout and the
        // two text views, come from binding tags.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.mainBgView, 3);
        sViewIds.put(R.id.llBottomButtonContainer, 4);
        sViewIds.put(R.id.ivCloseScreen, 5);
        sViewIds.put(R.id.ivUpdateBalance, 6);
        sViewIds.put(R.id.circleIndicator, 7);
        sViewIds.put(R.id.vpEnlargedPrepaidCardItem, 8);
    }

    public long mDirtyFlags = -1;

    public EnlargedCardScreenBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(
            bindingComponent, root, 9, sIncludes, sViewIds));
    }

    public EnlargedCardScreenBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Arguments follow EnlargedCardBinding's parameter order, not slot order: slot 2 becomes
        // titleText and slot 1 becomes subtitleText.
        super(bindingComponent, root, 0
            , (CircleIndicator) bindings[7]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[4]
            , (View) bindings[3]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (ValterixViewPager) bindings[8]
            );
        this.contentLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // invalidate all etc.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and stores nothing, since no field in this class holds a variable.
        return true;
    }

    @Override
    public boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId) {
        switch (localFieldId) {
        default:
            return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Example: after invalidateAll the flags are 1, so 1 & 1 applies both fonts and the flags
        // drop to 0; a second executeBindings with no new invalidation skips them.
        if ((dirtyFlags & 1L) != 0) {
            FontHelper.setFont(this.titleText, "font_opensans");
            FontHelper.setFont(this.subtitleText, "font_opensans");
        }
    }
}
