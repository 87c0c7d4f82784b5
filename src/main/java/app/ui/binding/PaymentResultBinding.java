/*
 * Binds an eleven-slot layout with two panels, an image, a progress bar, an icon view and four
 * text views besides the root. The second constructor passes most of these to the superclass and
 * keeps the root and the slot-4 title itself. There are no includes or observed fields. The only
 * work is applying one named font to four text views, done when invalidateAll has set bit 0x1.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;

import app.util.FontHelper;

public class PaymentResultBinding extends AvatarRowBinding3 {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    // views
    public final RelativeLayout rootLayout;
    /**
     * Slot 4; held here rather than in the superclass, and one of the four font targets.
     */
    public final TextView txtTitle;
    // pending-change bits; -1 until the first binding pass
    public long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 5–10; slots 0–4 are read directly in the constructor.
        sViewsWithIds.put(R.id.rlMerchantPaymentLoading, 5);
        sViewsWithIds.put(R.id.imageView, 6);
        sViewsWithIds.put(R.id.progressBar, 7);
        sViewsWithIds.put(R.id.rlMerchantPaymentSuccess, 8);
        sViewsWithIds.put(R.id.ivPaymentSuccess, 9);
        sViewsWithIds.put(R.id.tvSuccessDoneBtn, 10);
    }

    public PaymentResultBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 11, sIncludes, sViewsWithIds));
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
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so only invalidateAll can make this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // Reading and zeroing together under the lock keeps a concurrent invalidateAll from being
        // lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only bit 0x1 is ever set here, so any non-zero snapshot applies the fonts.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(nameText, "font_opensans");
            FontHelper.setFont(txtTitle, "font_opensans");
            FontHelper.setFont(titleText, "font_opensans");
            FontHelper.setFont(subtitleText, "font_opensans");
        }
    }

    public PaymentResultBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The superclass gets nine views in its parameter order; the slot-10 text view is passed
        // on but not fonted here.
        super(component, root, 0
                , (TextView) bindings[2]
                , (ImageView) bindings[6]
                , (SimpleDraweeView) bindings[9]
                , (ProgressBar) bindings[7]
                , (RelativeLayout) bindings[5]
                , (RelativeLayout) bindings[8]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[10]);
        this.nameText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Only the views kept by this class and the three fonted superclass texts have their tags
        // cleared.
        this.txtTitle = (TextView) bindings[4];
        this.txtTitle.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Marks the full rebind and schedules the first pass.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
