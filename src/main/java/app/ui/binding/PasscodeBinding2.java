/*
 * Concrete binding for a passcode layout built on FormFieldBinding2. It maps twelve views, passes
 * ten of them to the parent and keeps the title and subtitle text views itself. When it rebinds,
 * it passes those two text views to FontHelper.setFont with "font_opensans". No variable or
 * observable field is bound, so the only rebind with work is one that follows invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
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

public class PasscodeBinding2 extends FormFieldBinding2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewIds;

    static {
        // Nine views in slots 3 to 11 are found by id; slots 0 to 2, the root layout, title and
        // subtitle, come from binding tags.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.edPassCode, 3);
        sViewIds.put(R.id.llMainPasscodeContainer, 4);
        sViewIds.put(R.id.img_1, 5);
        sViewIds.put(R.id.img_2, 6);
        sViewIds.put(R.id.view, 7);
        sViewIds.put(R.id.img_3, 8);
        sViewIds.put(R.id.img_4, 9);
        sViewIds.put(R.id.viewSeparator, 10);
        sViewIds.put(R.id.tvPassCodeCancel, 11);
    }

    @NonNull
    public final TextView passcodeTitleText;

    @NonNull
    public final TextView passcodeSubtitleText;
    /**
     * Set to 1 by invalidateAll and cleared by executeBindings; the starting -1 is replaced in the
     * constructor.
     */
    public long mDirtyFlags = -1;

    public PasscodeBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(
            bindingComponent, root, 12, sIncludes, sViewIds));
    }

    public PasscodeBinding2(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (EditText) bindings[3]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (LinearLayout) bindings[4]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[11]
            , (View) bindings[7]
            , (View) bindings[10]
            );
        // These two are assigned after super returns, because FormFieldBinding2's constructor does
        // not take them; each tag is cleared once its view is mapped.
        this.passcodeTitleText = (TextView) bindings[1];
        this.passcodeTitleText.setTag(null);
        this.passcodeSubtitleText = (TextView) bindings[2];
        this.passcodeSubtitleText.setTag(null);
        this.relativeLayout.setTag(null);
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
        // Example: the constructor's invalidateAll leaves 1, so both fonts are applied and the
        // flags become 0; only invalidateAll sets the flags again in this class, so later passes
        // skip this block.
        if ((dirtyFlags & 1L) != 0) {
            FontHelper.setFont(this.passcodeTitleText, "font_opensans");
            FontHelper.setFont(this.passcodeSubtitleText, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and stores nothing.
        return true;
    }
}
