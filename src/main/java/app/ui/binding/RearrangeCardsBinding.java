package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valterix.valterix.R;

/**
 * Binds the rearrange-cards screen. It has no binding expressions, so rebinding only clears flags.
 */
public class RearrangeCardsBinding extends RecyclerScreenBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    public final LinearLayout cardListContainer;
    /**
     * All bits start set; invalidateAll() in the constructor resets them to 0x1.
     */
    public long dirtyFlags = -1;

    // Views with ids that no expression binds, mapped to their binding index.
    static {
        VIEWS_WITH_IDS.put(R.id.rvRearrangeCardList, 1);
    }

    public RearrangeCardsBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root at 0 and the list found by id at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    public RearrangeCardsBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        super(
                bindingComponent,
                root,
                0,
                (RecyclerView) bindings[1]
        );
        this.cardListContainer = (LinearLayout) bindings[0];
        this.cardListContainer.setTag(null);
        setRootTag(root);
        // Makes hasPendingBindings() report pending until the first executeBindings().
        invalidateAll();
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
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        // Nothing observable is bound.
        return false;
    }

    @Override
    public void executeBindings() {
        // No bit triggers any view work. Clearing makes hasPendingBindings() return false until the next invalidateAll().
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
