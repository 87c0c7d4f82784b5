package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.cart.viewmodel.PaymentViewModel;
import com.valterix.valterix.R;
import app.util.FontHelper;
import app.util.FontLoader;

/**
 * Binds a PaymentViewModel's masked card number, card icon and card label. These are observed
 * through local field ids 0, 1 and 2, which set dirty bits 0x1, 0x2 and 0x4.
 */
public class PaymentOptionBindingImpl extends ItemDetailBinding2  {
    public static final ViewDataBinding.j_2 sIncludes = null;

    /**
     * Slots 4 and 5 are views that have ids but no binding expressions, so the constructor only
     * casts them.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rlPaymentOptionInfo, 4);
        sViewsWithIds.put(R.id.tvChangePaymentOption, 5);
    }

    /**
     * -1 sets every bit, so every block in s() passes until the first pass clears it.
     */
    public long mDirtyFlags = -1L;

    public PaymentOptionBindingImpl(c.l.e_2 bindingComponent, View root) {
        this(bindingComponent, root, K(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public PaymentOptionBindingImpl(c.l.e_2 bindingComponent, View root, Object[] bindings) {
        // The 3 matches the three local field ids handled in L(). The bindings array has 6 slots,
        // indices 0–5.
        super(bindingComponent, root, 3, (ImageView)bindings[1], (RelativeLayout)bindings[0], (LinearLayout)bindings[4], (TextView)bindings[5], (TextView)bindings[2], (TextView)bindings[3]);
        this.imageView.setTag(null);
        this.llContainer.setTag(null);
        this.mboundView2.setTag(null);
        this.mboundView3.setTag(null);
        U(root);
        H();
    }

    @Override
    public boolean E() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void H() {
        synchronized (this) {
            // 0x10 is part of every mask in s(), so this single bit refetches all three values and
            // reapplies the fonts.
            mDirtyFlags = 0x10L;
        }
        P();
    }

    @Override
    public boolean L(int localFieldId, Object object, int fieldId) {
        // Ids 0, 1 and 2 map to the text, count and label handlers. Any other id returns false and
        // leaves the flags as they are.
        switch (localFieldId) {
        case 0 :
            return onChangeViewModelText((c.p.p<String>) object, fieldId);
        case 1 :
            return onChangeViewModelCount((c.p.p<Integer>) object, fieldId);
        case 2 :
            return onChangeViewModelLabel((c.p.p<String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelText(c.p.p<String> ViewModelText, int fieldId) {
        // Only fieldId 0 marks the text dirty. Any other fieldId returns false without touching
        // the flags.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelCount(c.p.p<Integer> ViewModelCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelLabel(c.p.p<String> ViewModelLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setItemViewModel(PaymentViewModel ItemViewModel) {
        this.itemViewModel = ItemViewModel;
        synchronized (this) {
                // 0x8 is in every value mask (0x19, 0x1a, 0x1c), so a new view model refetches all
                // three values. It also covers a null view model.
                mDirtyFlags |= 0x8L;
        }
        g(12);
        super.P();
    }

    @Override
    public void s() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelLabelLength;
        String viewModelTextInt0 = null;
        Integer viewModelCount = null;
        // Read the field once, so the whole pass uses a single view model even if the setter runs
        // meanwhile.
        PaymentViewModel itemViewModel = this.itemViewModel;
        LiveData ViewModelText = null;
        int androidxDatabindingViewDataBindingsafeUnboxViewModelCount = 0;
        int viewModelLabelVisibility = 0;
        LiveData ViewModelCount = null;
        String viewModelLabel = null;
        LiveData ViewModelLabel = null;
        boolean viewModelLabelNotEmpty;

        // 0x1f is the union of all five input bits.
        if ((dirtyFlags & 0x1fL) != 0) {


                // 0x19 is 0x10 | 0x08 | 0x01: rebind, new view model, or a text change.
                if ((dirtyFlags & 0x19L) != 0) {
                        // With a null view model the LiveData stays null, W(0, null) is still
                        // called, and the text is bound as null.
                        if (itemViewModel != null) {
                                ViewModelText = itemViewModel.getMaskedCardNumber();
                        }
                        W(0, ViewModelText);
                        if (ViewModelText != null) {
                                viewModelTextInt0 = (String) ViewModelText.e();
                        }
                }
                // 0x1a is 0x10 | 0x08 | 0x02. A null view model or a null value leaves
                // viewModelCount null before it goes to Q.
                if ((dirtyFlags & 0x1aL) != 0) {
                        if (itemViewModel != null) {
                                ViewModelCount = itemViewModel.getCardIcon();
                        }
                        W(1, ViewModelCount);
                        if (ViewModelCount != null) {
                                viewModelCount = (Integer) ViewModelCount.e();
                        }
                        androidxDatabindingViewDataBindingsafeUnboxViewModelCount = ViewDataBinding.Q(viewModelCount);
                }
                // 0x1c is 0x10 | 0x08 | 0x04.
                if ((dirtyFlags & 0x1cL) != 0) {
                        if (itemViewModel != null) {
                                ViewModelLabel = itemViewModel.getCardLabel();
                        }
                        W(2, ViewModelLabel);
                        if (ViewModelLabel != null) {
                                viewModelLabel = (String) ViewModelLabel.e();
                        }
                        // A null label counts as length 0, so it is treated the same as "".
                        if (viewModelLabel != null) {
                                viewModelLabelLength = viewModelLabel.length();
                        } else {
                                viewModelLabelLength = 0;
                        }
                        viewModelLabelNotEmpty = viewModelLabelLength > 0;
                        if ((dirtyFlags & 0x1cL) != 0) {
                                if (viewModelLabelNotEmpty) {
                                        dirtyFlags |= 0x40L;
                                }
                                else {
                                        dirtyFlags |= 0x20L;
                                }
                        }
                        // the label is hidden while it has no text
                        viewModelLabelVisibility = viewModelLabelNotEmpty ? View.VISIBLE : View.GONE;
                }
        }
        // The apply steps reuse the same masks as the compute steps, so a view is written only
        // when one of its inputs changed.
        if ((dirtyFlags & 0x1aL) != 0) {

            FontHelper.setImageResource(this.imageView, androidxDatabindingViewDataBindingsafeUnboxViewModelCount);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            c.l.p.b_2.b(this.mboundView2, viewModelTextInt0);
        }
        // The fonts depend on no data, so they are set only on the 0x10 rebind bit.
        if ((dirtyFlags & 0x10L) != 0) {

            FontLoader.setFontFamily(this.mboundView2, "openSans");
            FontLoader.setFontFamily(this.mboundView3, "openSans");
        }
        if ((dirtyFlags & 0x1cL) != 0) {

                    // Text and visibility are written together from the same label value, so they
                    // cannot disagree.
                    c.l.p.b_2.b(this.mboundView3, viewModelLabel);

                    this.mboundView3.setVisibility(viewModelLabelVisibility);
        }
    }
}
