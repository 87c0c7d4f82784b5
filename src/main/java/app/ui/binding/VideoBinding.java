/*
 * Binds a video layout through AbstractPlayerBinding. The short constructor maps six views, and
 * the long one passes five of them to the superclass and keeps the root RelativeLayout. There is a
 * single dirty bit, 0x1, set by invalidateAll. executeBindings answers it by giving the title a
 * bold italic font and the footer a regular one. No variables or observed fields are tracked.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.valterix.valterix.R;

import app.util.FontHelper;

public class VideoBinding extends AbstractPlayerBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Three views are found by id and go into slots 3, 4 and 5. Slots 0 to 2 hold the root and the
     * two text views whose tags are cleared below.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.videoView, 3);
        sViewsWithIds.put(R.id.whiteWrapper, 4);
        sViewsWithIds.put(R.id.txtLongDesc1, 5);
    }

    public final RelativeLayout rootLayout;

    // dirty flag
    public long mDirtyFlags = -1L;

    public VideoBinding(DataBindingComponent bindingComponent, View root) {
        // The array size of 6 covers slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6,
                sIncludes, sViewsWithIds));
    }

    public VideoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed out of numeric order (2, 5, 1, 3, 4) to match the superclass
        // constructor's parameters. Reordering them would bind fonts to the wrong text views.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[1]
                , (PlayerView) bindings[3]
                , (View) bindings[4]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 and schedules a rebind, so the fonts are applied on the first pass.
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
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
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock, so bits set during the pass are kept for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A fresh binding has flags of 0x1, so 0x1 & 0x1 = 1 and both fonts are set. Later passes
        // without invalidation see 0 and skip them.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.titleText, "openSansBoldItalic");
            FontHelper.setFont(this.footerText, "openSans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
