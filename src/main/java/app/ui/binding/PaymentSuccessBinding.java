/*
 * Maps the views of a payment screen with a loading animation and a success panel that holds an
 * image and a web view. It also gives the screen's title, subtitle and message text a font. Most
 * views are found by id and three text views by tag, and the root is passed to the superclass as
 * the content layout. invalidateAll marks bit 0x1 and schedules a pass. executeBindings consumes
 * the flags and sets the fonts only when that bit was set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;
import com.valterix.ui.ValterixWebView;

public class PaymentSuccessBinding extends WebContentBinding4 {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Nine views located by id, filling slots 4 through 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlPaymentLoading, 4);
        sViewsWithIds.put(R.id.loopAnimationView, 5);
        sViewsWithIds.put(R.id.rlPaymentSuccess, 6);
        sViewsWithIds.put(R.id.cvPaymentImageContainer, 7);
        sViewsWithIds.put(R.id.ivGiftCardImage, 8);
        sViewsWithIds.put(R.id.paymentToolbar, 9);
        sViewsWithIds.put(R.id.paymentImageBlurredImage, 10);
        sViewsWithIds.put(R.id.rlPaymentSuccessContainer, 11);
        sViewsWithIds.put(R.id.wvPaymentSuccess, 12);
    }
    public long mDirtyFlags = -1L;

    public PaymentSuccessBinding(DataBindingComponent component, View view) {
        // Thirteen slots: the root at 0, the tagged text views at 1 to 3, and the nine id-mapped
        // views at 4 to 12.
        this(component, view, mapBindings(component, view, 13, sIncludes, sViewsWithIds));
    }

    public PaymentSuccessBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (CardView) bindings[7]
                , (SimpleDraweeView) bindings[8]
                , (LottieAnimationView) bindings[5]
                , (View) bindings[10]
                , (Toolbar) bindings[9]
                , (RelativeLayout) bindings[0]
                , (RelativeLayout) bindings[4]
                , (CoordinatorLayout) bindings[6]
                , (RelativeLayout) bindings[11]
                , (TextView) bindings[2]
                , (ValterixWebView) bindings[12]
        );
        // Only the root and the three tagged text views carry binding tags, so only they are
        // cleared.
        this.contentLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.messageText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(view);
        // No variable or field change can mark this binding dirty, so without this call the fonts
        // would never be set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so the font pass runs only after invalidateAll.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.messageText, "font_opensans");
            FontHelper.setFont(this.subtitleText, "font_opensans");
            FontHelper.setFont(this.titleText, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
