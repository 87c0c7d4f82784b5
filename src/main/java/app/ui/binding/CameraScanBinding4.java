/*
 * Binds a camera scanning screen whose only binding work is setting a font on the hint text. The
 * constructor passes thirteen mapped views up to the superclass, among them the preview, face
 * overlay, permission explainer and the flash and camera-switch buttons. invalidateAll() marks
 * flag 0x1 and requests a rebind. executeBindings() then takes and clears the flags under the
 * object lock and applies the font when 0x1 was set. hasPendingBindings() reports whether any flag
 * is still unhandled.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

public class CameraScanBinding4 extends CameraScanBinding3 {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids fill slots 2 to 12 of the thirteen-slot array; slots 0 and 1 have no id here and are
        // filled by mapBindings from the layout's bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.preview, 2);
        sViewsWithIds.put(R.id.faceOverlay, 3);
        sViewsWithIds.put(R.id.flScanContainer, 4);
        sViewsWithIds.put(R.id.header_shadow, 5);
        sViewsWithIds.put(R.id.rlPermissionRequiredExplainer, 6);
        sViewsWithIds.put(R.id.tvPermissionExplainerTitle, 7);
        sViewsWithIds.put(R.id.tvPermissionExplainerMessage, 8);
        sViewsWithIds.put(R.id.tvPermissionExplainerButton, 9);
        sViewsWithIds.put(R.id.llCameraFuntionButtons, 10);
        sViewsWithIds.put(R.id.ibToggleFlash, 11);
        sViewsWithIds.put(R.id.ibSwitchCamera, 12);
    }

    public CameraScanBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public CameraScanBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order; for
        // example, slot 12 is passed before slot 11.
        super(bindingComponent, root, 0
            , (com.valterix.valterix.vision.GraphicOverlay) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.view.View) bindings[5]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (com.valterix.valterix.vision.CameraSourcePreview) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        // Both fields are set by the superclass constructor, so their tags can be cleared only
        // after super(...) returns.
        this.bottomPanel.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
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
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a single flag, every pass after invalidateAll() sets the font, and a pass with no
        // flag set does nothing.
        if ((dirtyFlags & 0x1L) != 0) {
            app.util.FontHelper.setFont(this.hintText, "font_opensans");
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
