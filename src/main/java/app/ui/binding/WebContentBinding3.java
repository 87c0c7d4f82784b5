/*
 * Binds a web content layout of fourteen slots: a web view, a video view, two image views,
 * separators and containers, found by resource id, and three text views, found by binding tags.
 * The root LinearLayout is kept as webRoot, and every other slot goes to the base binding.
 * Construction clears the tags of the root and the three text views, registers on the root and
 * calls invalidateAll(), which sets bit 0x1 and requests a rebind. executeBindings() takes and
 * zeroes the flags in one locked step and applies the regular font to the three text views when
 * 0x1 was set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;
import com.valterix.ui.ValterixWebView;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

public class WebContentBinding3 extends WebViewBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final LinearLayout webRoot;

    static {
        // There are no included layouts, so no slot holds a nested binding.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.llTopView, 4);
        WebContentBinding3.sViewsWithIds.put(R.id.webDalroRiaView, 5);
        WebContentBinding3.sViewsWithIds.put(R.id.webViewContainer, 6);
        WebContentBinding3.sViewsWithIds.put(R.id.layoutMask, 7);
        WebContentBinding3.sViewsWithIds.put(R.id.imageView, 8);
        WebContentBinding3.sViewsWithIds.put(R.id.videoView, 9);
        WebContentBinding3.sViewsWithIds.put(R.id.imageViewGif, 10);
        WebContentBinding3.sViewsWithIds.put(R.id.rlDetails, 11);
        WebContentBinding3.sViewsWithIds.put(R.id.viewSubTitleSeparator, 12);
        WebContentBinding3.sViewsWithIds.put(R.id.viewButtonSeparator, 13);
    }

    public WebContentBinding3(final DataBindingComponent component, final View view, final Object[] array) {
        // These casts must match the layout's view types: SimpleDraweeView at 8 and 10, VideoView
        // at 9 and ValterixWebView at 6. A mismatch throws ClassCastException.
        super(component, view, 0, (SimpleDraweeView)array[8], (SimpleDraweeView)array[10], (LinearLayout)array[7], (LinearLayout)array[4], (RelativeLayout)array[11], (TextView)array[2], (TextView)array[3], (TextView)array[1], (VideoView)array[9], (View)array[13], (View)array[12], (RelativeLayout)array[5], (ValterixWebView)array[6]);
        // All bits stay set only until invalidateAll() below narrows them to 0x1.
        this.mDirtyFlags = -1L;
        (this.webRoot = (LinearLayout)array[0]).setTag(null);
        this.tv3.setTag(null);
        this.tv1.setTag(null);
        this.tv2.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public WebContentBinding3(final DataBindingComponent component, final View view) {
        // Fourteen slots, 0 to 13, with viewButtonSeparator in the top slot.
        this(component, view, mapBindings(component, view, 14, WebContentBinding3.sIncludes, WebContentBinding3.sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings() zeroes the flags, because
            // invalidateAll() leaves 0x1 set.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is plain assignment, not OR: any other bit, including the constructor's
            // all-bits value, is dropped.
            this.mDirtyFlags = 1L;
        }
        // This schedules executeBindings() instead of running it now, so several invalidations
        // before it runs give one font pass.
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // No observable is handled, so only invalidateAll() and the constructor set flags.
        return false;
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The three labels get their font only when invalidateAll() has run since the last pass.
        if ((mDirtyFlags & 0x1L) != 0x0L) {
            FontHelper.setFont(this.tv3, "font_opensans");
            FontHelper.setFont(this.tv1, "font_opensans");
            FontHelper.setFont(this.tv2, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Nothing is stored, and every id returns true.
        return true;
    }
}
