/*
 * Binds a video card with a title, a description, a player view, a wrapper and the txtLongDesc1
 * text view. On full invalidation the description text gets one font and the title another. The
 * txtLongDesc1 view, found by id, is left alone. invalidateAll sets bit 0x1 and schedules a pass,
 * and executeBindings takes and zeroes the flags under the lock before acting.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;

import com.google.android.exoplayer2.ui.PlayerView;
import com.valterix.valterix.R;

public class VideoBinding2 extends PlayerLayoutBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The player, the wrapper and txtLongDesc1 are located by id, at slots 3 to 5.
        sViewsWithIds.put(R.id.videoView, 3);
        sViewsWithIds.put(R.id.whiteWrapper, 4);
        sViewsWithIds.put(R.id.txtLongDesc1, 5);
    }
    public final RelativeLayout rootLayout;
    public long mDirtyFlags = -1L;

    public VideoBinding2(DataBindingComponent component, View view) {
        // Six slots: the root at 0, the tagged text views at 1 and 2, and the three id-mapped
        // views.
        this(component, view, mapBindings(component, view, 6, sIncludes, sViewsWithIds));
    }

    public VideoBinding2(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0
                , (TextView) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[1]
                , (PlayerView) bindings[3]
                , (View) bindings[4]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root and the two tagged text views carry binding tags.
        this.rootLayout.setTag(null);
        this.descriptionText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(view);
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
        // There are no observed fields, so only invalidateAll leads to the font pass.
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
            FontHelper.setFont(this.descriptionText, "openSans");
            FontHelper.setFont(this.titleText, "openSansBoldItalic");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
