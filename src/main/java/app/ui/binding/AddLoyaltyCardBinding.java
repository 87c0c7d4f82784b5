/*
 * Binds a row for adding a loyalty card. The constructor finds its views with the data binding
 * library's mapBindings, passes three of them to AvatarRowBinding and keeps the root and two
 * TextViews itself. No variable or observed field feeds it, so its only state is dirtyFlags, a
 * single bit that invalidateAll() sets and executeBindings() clears. Each rebind passes titleText,
 * addCardTitle and addCardSubtitle to FontHelper.setFont with the same typeface key.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;
import com.valterix.valterix.R;

public class AddLoyaltyCardBinding extends AvatarRowBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * The static block fills this once, and mapBindings reads it to put each view found by id at
     * the listed array index.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    public final RelativeLayout addCardRoot;

    public final TextView addCardTitle;

    public final TextView addCardSubtitle;
    /**
     * All bits set until the constructor's invalidateAll() replaces them with 0x1.
     */
    public long dirtyFlags = -1;

    // Views with ids that no expression binds, mapped to their binding index.
    static {
        VIEWS_WITH_IDS.put(R.id.llAddLoyaltyCardContainer, 4);
        VIEWS_WITH_IDS.put(R.id.ivAddLoyaltyCardImage, 5);
    }

    public AddLoyaltyCardBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 to 3 hold the views the layout tags for binding, and 4 and 5 come from
        // VIEWS_WITH_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    public AddLoyaltyCardBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // The index order must match the superclass: slot 3 is its TextView, 5 its ImageView and 4
        // its LinearLayout. A wrong index fails the cast with a ClassCastException.
        super(
                bindingComponent,
                root,
                0,
                (TextView) bindings[3],
                (ImageView) bindings[5],
                (LinearLayout) bindings[4]
        );
        // Clears the marker tag that mapBindings used to find this view, now that the binding
        // holds a direct reference.
        this.titleText.setTag(null);
        this.addCardRoot = (RelativeLayout) bindings[0];
        this.addCardRoot.setTag(null);
        this.addCardTitle = (TextView) bindings[1];
        this.addCardTitle.setTag(null);
        this.addCardSubtitle = (TextView) bindings[2];
        this.addCardSubtitle.setTag(null);
        // Stores this binding on the root so that DataBindingUtil.getBinding(root) can return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any dirty bit remains. The read uses the same lock that executeBindings()
        // clears under.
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
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and value and stores nothing, because executeBindings() reads no
        // variable.
        return true;
    }

    @Override
    public boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Reading and zeroing in one locked step keeps a concurrent invalidateAll() from being dropped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.titleText, "font_opensans");
            FontHelper.setFont(this.addCardTitle, "font_opensans");
            FontHelper.setFont(this.addCardSubtitle, "font_opensans");
        }
    }
}
