/*
 * Binds a 22-view camera layout. The two-argument constructor has ViewDataBinding.mapBindings
 * collect the views into an array. The array constructor passes most of them to GiftCardBinding,
 * keeps three of its own and marks the binding dirty. invalidateAll sets bit 0 of mDirtyFlags and
 * asks for a rebind. executeBindings later reads and clears that mask under the same lock and, if
 * bit 0 was set, applies openSans to six text views; with no variables or observed fields, only an
 * invalidation triggers that pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import com.valterix.valterix.receiptscan.camera.VerticalTextView;
import com.valterix.ui.AutoResizeTextView;

import app.util.FontHelper;

public class CameraBinding extends GiftCardBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps layout ids to slots 7 to 21 of the bindings array. Slots 0 to 6 are not listed
        // here, so mapBindings fills them from the views' binding tags, with the root in slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.camera_fragment, 7);
        sViewsWithIds.put(R.id.imgDarkArea, 8);
        sViewsWithIds.put(R.id.imgLastCaptured, 9);
        sViewsWithIds.put(R.id.rlContentArea, 10);
        sViewsWithIds.put(R.id.imgInfo, 11);
        sViewsWithIds.put(R.id.imgFlashLight, 12);
        sViewsWithIds.put(R.id.rlTopContainer, 13);
        sViewsWithIds.put(R.id.rlLeftContainer, 14);
        sViewsWithIds.put(R.id.rlRightContainer, 15);
        sViewsWithIds.put(R.id.imgArrowDown, 16);
        sViewsWithIds.put(R.id.rlButtonContainer, 17);
        sViewsWithIds.put(R.id.btnBack, 18);
        sViewsWithIds.put(R.id.ivImageCapture, 19);
        sViewsWithIds.put(R.id.btnNext, 20);
        sViewsWithIds.put(R.id.imgSquare, 21);
    }

    // views
    @NonNull
    public final AutoResizeTextView titleView;
    @NonNull
    public final VerticalTextView leftLabel;
    @NonNull
    public final VerticalTextView rightLabel;

    // variables
    public long mDirtyFlags = -1L;

    /**
     * Builds the 22-slot view array from root and hands it to the array constructor below.
     * sIncludes is null, so no included layout is bound.
     */
    public CameraBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    /**
     * The mask starts at -1, with every bit set, and the constructor's invalidateAll leaves it at
     * 1. So this returns true until the first executeBindings sets it to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Sets the mask to exactly 1 rather than OR-ing in the bit, which is enough because bit 0 is
     * the only bit executeBindings tests. requestRebind then schedules that pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * The layout declares no variables: the id and value are not stored, and the call still
     * returns true.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Nothing is observed (the local field count passed up is 0), so no field change leads to a
     * rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies and clears the mask inside one lock, so an invalidateAll that lands while the
        // fonts are being set is kept for the next pass. Example: after invalidateAll the mask is
        // 1, and 1 & 1 is nonzero, so the fonts are set. A rebind with no new invalidation sees 0
        // and does nothing.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0)
        {
            // font
            FontHelper.setFont(this.titleView, "openSans");
            FontHelper.setFont(this.leftLabel, "openSans");
            FontHelper.setFont(this.rightLabel, "openSans");
            FontHelper.setFont(this.titleText, "openSans");
            FontHelper.setFont(this.valueText, "openSans");
            FontHelper.setFont(this.codeText, "openSans");
        }
    }

    /**
     * Each index must match sViewsWithIds or the binding tag number in the layout. A mismatch
     * makes a cast throw ClassCastException, or leaves a null that fails at setTag.
     */
    public CameraBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[18]
                , (ImageView) bindings[20]
                , (FrameLayout) bindings[7]
                , (ImageView) bindings[16]
                , (ImageView) bindings[8]
                , (ImageView) bindings[12]
                , (ImageView) bindings[11]
                , (ImageView) bindings[9]
                , (ImageView) bindings[21]
                , (ImageView) bindings[19]
                , (RelativeLayout) bindings[17]
                , (RelativeLayout) bindings[10]
                , (LinearLayout) bindings[14]
                , (RelativeLayout) bindings[0]
                , (LinearLayout) bindings[15]
                , (RelativeLayout) bindings[13]
                , (TextView) bindings[6]
                , (TextView) bindings[2]
                , (TextView) bindings[5]);
        this.titleView = (AutoResizeTextView) bindings[1];
        // Clears the binding tag mapBindings used to find this view, so the tag no longer holds
        // that layout marker.
        this.titleView.setTag(null);
        this.leftLabel = (VerticalTextView) bindings[3];
        this.leftLabel.setTag(null);
        this.rightLabel = (VerticalTextView) bindings[4];
        this.rightLabel.setTag(null);
        // rightContainer, titleText, valueText and codeText are superclass fields set by the call
        // above.
        rightContainer.setTag(null);
        titleText.setTag(null);
        valueText.setTag(null);
        codeText.setTag(null);
        // Stores this binding on the root view so it can be looked up from the root later.
        setRootTag(root);
        // Sets bit 0 and requests a rebind, so the first executeBindings applies the fonts.
        invalidateAll();
    }
}
