/*
 * Binds a merchant row made of an icon, a separator and two text views under a RelativeLayout
 * root, and gives both text views one font. Slots 1 and 2 hold the tagged text views and slots 3
 * and 4 the views found by id. invalidateAll sets bit 0x1, and executeBindings clears the flags
 * and applies the font only when that bit was set. No variables or observed fields are bound.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

public class MerchantIconBinding extends AvatarCardBinding {

    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsWithIds;
    /**
     * All bits set, so the first executeBindings sees bit 0x1 and applies the font.
     */
    public long mDirtyFlags = -1L;
    public final RelativeLayout rootLayout;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.separatorView1, 3);
        viewsWithIds.put(R.id.ivMerchantIcon, 4);
    }

    public MerchantIconBinding(final DataBindingComponent layoutComponent, final View viewRoot) {
        // Five slots: the root at 0, the text views at 1 and 2, and the separator and icon at 3
        // and 4.
        this(layoutComponent, viewRoot, ViewDataBinding.mapBindings(layoutComponent, viewRoot, 5, MerchantIconBinding.includedLayouts, MerchantIconBinding.viewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only bit that executeBindings tests.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // Nothing is observed, so a change never marks this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The font is set only on the first pass and after a full invalidation, not on every
        // rebind.
        if ((dirtyFlags & 0x1L) != 0x0L) {
            FontHelper.setFont(nameText, "font_opensans");
            FontHelper.setFont(detailText, "font_opensans");
        }
    }

    public MerchantIconBinding(final DataBindingComponent layoutComponent, final View view, final Object[] array) {
        // Slots go to the superclass in its parameter order: the icon from 4, the separator from
        // 3, then the text views from 2 and 1.
        super(layoutComponent, view, 0, (SimpleDraweeView) array[4], (View) array[3], (TextView) array[2], (TextView) array[1]);
        rootLayout = (RelativeLayout) array[0];
        rootLayout.setTag(null);
        nameText.setTag(null);
        detailText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }
}
