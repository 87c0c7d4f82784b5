/*
 * Binds a nineteen-view cart item card and applies fonts to seven of its text views. The
 * constructor maps views into the DetailCardBinding fields, clears the lookup tags on the views
 * found by tag, and calls invalidateAll. That sets bit 0 of dirtyFlags and schedules a rebind,
 * after which executeBindings takes and clears the bit under the instance lock and sets the fonts.
 * hasPendingBindings reads the same flag, so it reports pending work from construction until that
 * pass runs.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;
import app.util.FontHelper;

/**
 * Card binding for a cart item. Fonts are set on each pass after invalidateAll, and there is no observed
 * field, so onFieldChange always returns false.
 */
public class CartItemBinding extends DetailCardBinding  {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Slots 8 to 18 are located by these ids. Slots 0 to 7 come from layout tags and are the
        // eight views whose tags the constructor clears.
        viewsWithIds.put(R.id.itemViewParent, 8);
        viewsWithIds.put(R.id.rlLargeItemPanel, 9);
        viewsWithIds.put(R.id.itemTopViewParent, 10);
        viewsWithIds.put(R.id.sdvItemImage, 11);
        viewsWithIds.put(R.id.tvDescription, 12);
        viewsWithIds.put(R.id.quantityParentLayout, 13);
        viewsWithIds.put(R.id.tvQuantityDecrement, 14);
        viewsWithIds.put(R.id.tvQuantityIncrement, 15);
        viewsWithIds.put(R.id.rlSmallItemPanel, 16);
        viewsWithIds.put(R.id.imgMerchantIcon, 17);
        viewsWithIds.put(R.id.llTitleDescPanel, 18);
    }
    public long dirtyFlags = -1L;

    public CartItemBinding(DataBindingComponent bindingComponent, View root) {
        // 19 slots cover indices 0 to 18, so any new view index must stay below this count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, includes, viewsWithIds));
    }
    public CartItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass constructor's parameters, not slot order. For
        // example, the first TextView passed is slot 2, not slot 1.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[17]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[16]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[11]
            , (TextView) bindings[2]
            , (TextView) bindings[12]
            , (TextView) bindings[5]
            , (TextView) bindings[14]
            , (TextView) bindings[15]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            );
        this.cardView.setTag(null);
        this.nameText.setTag(null);
        this.phoneText.setTag(null);
        this.hoursText.setTag(null);
        this.priceText.setTag(null);
        this.ratingText.setTag(null);
        this.descriptionText.setTag(null);
        this.noteText.setTag(null);
        setRootTag(root);
        // Replaces the -1 initial flags with bit 0 alone and requests the first binding pass.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flag is checked, because the card has no included bindings to
        // ask.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id and stores nothing, since this binding keeps no variables.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only bit 0 is used. invalidateAll sets it and executeBindings clears it, so these fonts are applied once after
        // each invalidateAll call.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.nameText, "openSansSemiBold");
            FontHelper.setFont(this.phoneText, "openSansBold");
            FontHelper.setFont(this.hoursText, "openSans");
            FontHelper.setFont(this.priceText, "openSans");
            FontHelper.setFont(this.ratingText, "openSans");
            FontHelper.setFont(this.descriptionText, "font_opensans");
            FontHelper.setFont(this.noteText, "font_opensans");
        }
    }
}
