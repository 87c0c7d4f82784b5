/*
 * Binds a video view layout that has no data variables. It maps its views from the inflated root,
 * including a PlayerView, and on a full bind sets fonts on the title and time text. The single
 * dirty bit 0x1 is set by invalidateAll and cleared by executeBindings, so the fonts are applied
 * once per invalidation.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.valterix.valterix.R;

import app.util.FontHelper;
import androidx.databinding.DataBindingComponent;

public class VideoViewBinding extends VideoPlayerBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 to 5 are found by view id; slots 0 to 2 come from tagged views.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;
    // views
    public final RelativeLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.videoView, 3);
        sViewsWithIds.put(R.id.whiteWrapper, 4);
        sViewsWithIds.put(R.id.txtLongDesc1, 5);
    }

    public VideoViewBinding(DataBindingComponent bindingComponent, View root) {
        // 6 is the size of the bindings array, slots 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public VideoViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local field ids: nothing is registered, so onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[1]
                , (PlayerView) bindings[3]
                , (View) bindings[4]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tags used to find these views; setRootTag then marks the root as owned by
        // this binding.
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.timeText.setTag(null);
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
                // Sets the only bit that executeBindings checks.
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
                FontHelper.setFont(this.titleText, "openSansBoldItalic");
                FontHelper.setFont(this.timeText, "openSans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and keeps nothing, since no view depends on a variable.
        return true;
    }
}
