/*
 * Binds a 14-view camera scan layout and hands every view to CameraScanBinding, keeping no view
 * fields of its own. Views in slots 3 to 13 are found by id through sViewsWithIds, and slots 0 to
 * 2 by binding tag. invalidateAll sets bit 0 of mDirtyFlags and requests a rebind. executeBindings
 * takes and clears that mask under the lock and, when bit 0 is set, applies font_opensans to
 * hintText and countText.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.MirroredTextView;
import com.valterix.valterix.R;
import com.valterix.valterix.vision.CameraSourcePreview;
import com.valterix.valterix.vision.GraphicOverlay;

import app.util.FontHelper;

public class CameraScanBinding2 extends CameraScanBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flScanContainer, 3);
        sViewsWithIds.put(R.id.preview, 4);
        sViewsWithIds.put(R.id.graphicOverlay, 5);
        sViewsWithIds.put(R.id.rlMirrorPanel, 6);
        sViewsWithIds.put(R.id.rlPermissionRequiredExplainer, 7);
        sViewsWithIds.put(R.id.tvPermissionExplainerTitle, 8);
        sViewsWithIds.put(R.id.tvPermissionExplainerMessage, 9);
        sViewsWithIds.put(R.id.tvPermissionExplainerButton, 10);
        sViewsWithIds.put(R.id.llCameraPanelConfig, 11);
        sViewsWithIds.put(R.id.imgFlashLight, 12);
        sViewsWithIds.put(R.id.imgToggleCam, 13);
    }

    // variables

    public long mDirtyFlags = -1L;

    public CameraScanBinding2(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds the 14-slot array from root; sIncludes is null, so no included layout is bound.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    /**
     * True from construction until the first executeBindings, because the mask starts at -1 and
     * the constructor's invalidateAll leaves it at 1.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * The layout has no variables; the value is dropped and true is returned.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Reading and resetting happen together under the lock, so an invalidateAll made during
        // this pass is not wiped out by it.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Fonts are applied only for bit 0. With a mask of 0, as after a finished pass, no view is
        // touched.
        if ((dirtyFlags & 0x1L) != 0) {
            // font
            FontHelper.setFont(this.hintText, "font_opensans");
            FontHelper.setFont(this.countText, "font_opensans");
        }
    }

    /**
     * Slot indexes here must agree with sViewsWithIds (slots 3 to 13) and the layout's binding
     * tags (slots 0 to 2). Both MirroredTextViews come from tagged slots 1 and 2, and slot 0 is
     * the root RelativeLayout.
     */
    public CameraScanBinding2(@NonNull androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[3]
                , (GraphicOverlay) bindings[5]
                , (ImageView) bindings[12]
                , (ImageView) bindings[13]
                , (MirroredTextView) bindings[2]
                , (LinearLayout) bindings[11]
                , (CameraSourcePreview) bindings[4]
                , (RelativeLayout) bindings[0]
                , (RelativeLayout) bindings[6]
                , (RelativeLayout) bindings[7]
                , (TextView) bindings[10]
                , (TextView) bindings[9]
                , (TextView) bindings[8]
                , (MirroredTextView) bindings[1]);
        // hintText, topPanel and countText are superclass fields; their tags are cleared only
        // after super has assigned them.
        hintText.setTag(null);
        topPanel.setTag(null);
        countText.setTag(null);
        // Records this binding on the root view.
        setRootTag(root);
        // Sets bit 0 so the first executeBindings applies both fonts.
        invalidateAll();
    }
}
