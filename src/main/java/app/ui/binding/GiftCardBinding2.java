/*
 * Binds a 12-view gift card tile layout. Six containers and images are found by id in slots 6 to
 * 11, and the root PercentRelativeLayout plus five text views by binding tag in slots 0 to 5. All
 * views except the root go to CardTileBinding; the root is kept here as rootLayout. When bit 0 of
 * mDirtyFlags is set, executeBindings applies font_opensans_semi_bold to titleText and valueText,
 * and font_opensans to subtitleText, footerText and badgeText.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.valterix.valterix.R;
import com.valterix.ui.AutoResizeTextView;

import app.util.FontHelper;

public class GiftCardBinding2 extends CardTileBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cvGiftCardContainer, 6);
        sViewsWithIds.put(R.id.cvMainBarcodeContainer, 7);
        sViewsWithIds.put(R.id.separatorView, 8);
        sViewsWithIds.put(R.id.cvGiftCardImageContainer, 9);
        sViewsWithIds.put(R.id.ivGiftCardImage, 10);
        sViewsWithIds.put(R.id.rlTapToViewHintContainer, 11);
    }

    // views
    @NonNull
    public final PercentRelativeLayout rootLayout;

    // variables
    public long mDirtyFlags = -1L;

    public GiftCardBinding2(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots, six of them named in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    /**
     * True until the first pass, since construction takes the mask from -1 to 1.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The mask is copied and zeroed under one lock, so an invalidation made during the font
        // pass survives for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Example: after invalidateAll the mask is 1, the test passes and all five fonts are set;
        // a later pass with a mask of 0 skips them.
        if ((dirtyFlags & 0x1L) != 0)
        {
            // font
            FontHelper.setFont(this.titleText, "font_opensans_semi_bold");
            FontHelper.setFont(this.subtitleText, "font_opensans");
            FontHelper.setFont(this.valueText, "font_opensans_semi_bold");
            FontHelper.setFont(this.footerText, "font_opensans");
            FontHelper.setFont(this.badgeText, "font_opensans");
        }
    }

    public GiftCardBinding2(@NonNull androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // CardTileBinding's fields are assigned by this call, so the tag clearing below has to
        // follow it. Slot 4 must hold an AutoResizeTextView, and slot 8 is passed as a plain View.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (CardView) bindings[6]
                , (CardView) bindings[9]
                , (RelativeLayout) bindings[7]
                , (ImageView) bindings[10]
                , (RelativeLayout) bindings[11]
                , (View) bindings[8]
                , (TextView) bindings[5]
                , (AutoResizeTextView) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[3]);
        titleText.setTag(null);
        // The root is cast from slot 0 and kept here rather than in CardTileBinding.
        rootLayout = (PercentRelativeLayout) bindings[0];
        rootLayout.setTag(null);
        subtitleText.setTag(null);
        valueText.setTag(null);
        footerText.setTag(null);
        badgeText.setTag(null);
        // Stores this binding on the root view.
        setRootTag(root);
        // Sets bit 0 so the first executeBindings applies the fonts.
        invalidateAll();
    }
}
