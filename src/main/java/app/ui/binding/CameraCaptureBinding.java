/*
 * Connects a capture screen layout to a data binding object whose only job is to set the fonts of
 * a title and a subtitle. mapBindings collects the views into one array, and the constructor hands
 * that array to the parent class. The constructor ends with invalidateAll, which sets a one-bit
 * flag and schedules a rebind. executeBindings later reads and clears the flag under the object
 * lock and applies the two fonts only if the flag was set. There are no variables or observed
 * fields, so only invalidateAll can set the flag again.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class CameraCaptureBinding extends CardOverlayBinding {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, and slots 1 and 2
     * have no entry because those text views are found by their layout tags.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyBits;
    public final RelativeLayout rootLayout;

    static {
        viewIds.put(R.id.camera_fragment, 3);
        viewIds.put(R.id.rlCaptureView, 4);
        viewIds.put(R.id.captureViewTop, 5);
        viewIds.put(R.id.captureViewMiddleContainer, 6);
        viewIds.put(R.id.captureViewMiddle1, 7);
        viewIds.put(R.id.captureViewMiddle2, 8);
        viewIds.put(R.id.captureViewMiddle3, 9);
        viewIds.put(R.id.captureViewBottom, 10);
        viewIds.put(R.id.rlButtonContainer, 11);
        viewIds.put(R.id.tvSkip, 12);
        viewIds.put(R.id.ivImageCapture, 13);
    }

    public CameraCaptureBinding(DataBindingComponent bindingComponent, View root) {
        // 14 is the array length: the root, the two tagged text views and the eleven ids above
        // fill slots 0 to 13.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includes, viewIds));
    }

    public CameraCaptureBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[3], (View) bindings[10], (View) bindings[7], (View) bindings[8], (View) bindings[9], (PercentRelativeLayout) bindings[6], (View) bindings[5], (ImageView) bindings[13], (RelativeLayout) bindings[11], (PercentRelativeLayout) bindings[4], (TextView) bindings[2], (TextView) bindings[1], (TextView) bindings[12]);
        // Every bit is set, so the binding reads as dirty until invalidateAll below replaces the
        // value with 1.
        this.dirtyBits = -1;
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clearing these tags removes the markers that mapBindings used to locate the views.
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and zeroed inside the lock, so an invalidateAll on another
            // thread is either seen now or left for the next pass.
            dirtyFlags = this.dirtyBits;
            this.dirtyBits = 0;
        }
        // Example: after invalidateAll, dirtyFlags is 1, so 1 & 1 applies both fonts. A second
        // call finds 0 and skips them.
        if ((1 & dirtyFlags) != 0) {
            FontHelper.setFont(this.titleText, "font_opensans");
            FontHelper.setFont(this.subtitleText, "font_opensans_bold");
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyBits = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyBits != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
