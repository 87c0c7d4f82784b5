/*
 * Binds a ribbons animation layout that has no data variables: it maps its views from the inflated
 * root and, on a full bind, applies fonts to three text views. Its one dirty bit, 0x1, is set by
 * invalidateAll and cleared by executeBindings, so the fonts are applied once per invalidation.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import com.valterix.ui.AutoResizeTextView;

import app.util.FontHelper;
import androidx.databinding.DataBindingComponent;

public class RibbonsAnimationBinding extends RibbonsAnimatingBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 to 10 are found by view id through this table; slots 0 to 3 come from tagged views.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;
    // views
    public final TextView mLblValue;

    static {
        sViewsWithIds.put(R.id.rlAnimatingViewContainer, 4);
        sViewsWithIds.put(R.id.rlFoyerRibbonsValueContainer, 5);
        sViewsWithIds.put(R.id.cvRibbonsAnimatingViewImageContainer, 6);
        sViewsWithIds.put(R.id.rlViewContainer, 7);
        sViewsWithIds.put(R.id.pbProgress, 8);
        sViewsWithIds.put(R.id.imgRing, 9);
        sViewsWithIds.put(R.id.imageThinkingFace, 10);
    }

    public RibbonsAnimationBinding(DataBindingComponent bindingComponent, View root) {
        // 11 is the size of the bindings array, slots 0 to 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public RibbonsAnimationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local field ids: nothing in this binding is observed, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (CardView) bindings[6]
                , (RelativeLayout) bindings[0]
                , (ImageView) bindings[10]
                , (ImageView) bindings[9]
                , (ProgressBar) bindings[8]
                , (RelativeLayout) bindings[4]
                , (RelativeLayout) bindings[5]
                , (RelativeLayout) bindings[7]
                , (TextView) bindings[1]
                , (AutoResizeTextView) bindings[2]
        );
        // Clears the tags used to locate these views; setRootTag then marks the root as owned by
        // this binding.
        this.container.setTag(null);
        this.mLblValue = (TextView) bindings[3];
        this.mLblValue.setTag(null);
        this.captionText.setTag(null);
        this.ribbonText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the only bit this binding uses; executeBindings checks nothing else.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        if ((dirtyFlags & 0x1L) != 0L) {
                // Each view gets its own font key passed to FontHelper.setFont.
                FontHelper.setFont(this.mLblValue, "openSansSemiBold");
                FontHelper.setFont(this.captionText, "RobotoMedium");
                FontHelper.setFont(this.ribbonText, "RobotoBold");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and stores nothing, since no view here depends on a variable.
        return true;
    }
}
