/*
 * Maps the twenty-six views of a camera scanning screen into the base binding's fields, then
 * applies fonts to three text views when rebound. These include a camera preview, a graphic
 * overlay, a pager with an indicator, a permission explainer and button panels. Slots 4 to 25 are
 * looked up by id through sViewsWithIds, and slots 0 to 3 are not. The constructor clears four
 * views' tags, marks the root and calls invalidateAll. invalidateAll sets the one dirty bit that
 * executeBindings later consumes to call FontHelper.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewpager.widget.ViewPager;

import com.valterix.valterix.R;

import app.util.FontHelper;
import androidx.databinding.DataBindingComponent;

public class QrScannerBinding extends ScannerBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    public QrScannerBinding(DataBindingComponent bindingComponent, View root) {
        // 26 sizes the slot array, so it must exceed 25, the highest index put into sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    public QrScannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view at its slot. For example, slot 13 must be the camera
        // preview and slot 14 the graphic overlay, as the ids preview and graphicOverlay below
        // give.
        super(bindingComponent, root, 0
            , (me.relex.circleindicator.CircleIndicator) bindings[7]
            , (CardView) bindings[8]
            , (com.valterix.valterix.vision.GraphicOverlay) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[18]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[17]
            , (android.view.View) bindings[4]
            , (ViewPager) bindings[21]
            , (com.valterix.valterix.vision.CameraSourcePreview) bindings[13]
            , (PercentRelativeLayout) bindings[20]
            , (android.view.View) bindings[19]
            , (CardView) bindings[12]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
        );
        // Four tags are cleared here, the same count as the slots 0 to 3 that have no id entry.
        this.relativeTwo.setTag(null);
        this.textFour.setTag(null);
        this.textFive.setTag(null);
        this.textSix.setTag(null);
        setRootTag(root);
        // Resets the all-ones initial flags to just 0x1 and schedules the first font pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from an invalidateAll until the next executeBindings, since no other path sets
        // bits.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist here (count 0), so field changes never dirty the binding.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset share one lock, so an invalidateAll racing with this run is not
        // lost. It either lands before the snapshot or leaves 0x1 for the next run.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs on the first rebind and after every later invalidateAll. Two of the three views get
        // the semibold face and one gets the regular face.
        if ((dirtyFlags & 0x1L) != 0) {
                FontHelper.setFont(this.textFour, "openSansSemiBold");
                FontHelper.setFont(this.textFive, "openSans");
                FontHelper.setFont(this.textSix, "openSansSemiBold");
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-mapped slots start at 4 and run consecutively up to 25.
        sViewsWithIds.put(R.id.mainBgView, 4);
        sViewsWithIds.put(R.id.llBottomButtonContainer, 5);
        sViewsWithIds.put(R.id.ivCloseScreen, 6);
        sViewsWithIds.put(R.id.circleIndicator, 7);
        sViewsWithIds.put(R.id.cvEnlargedLoyaltyCard, 8);
        sViewsWithIds.put(R.id.rlContentArea, 9);
        sViewsWithIds.put(R.id.rlQRCodeContainer, 10);
        sViewsWithIds.put(R.id.ivBarcode, 11);
        sViewsWithIds.put(R.id.rlCameraContent, 12);
        sViewsWithIds.put(R.id.preview, 13);
        sViewsWithIds.put(R.id.graphicOverlay, 14);
        sViewsWithIds.put(R.id.imgFlashLight, 15);
        sViewsWithIds.put(R.id.imgToggleCam, 16);
        sViewsWithIds.put(R.id.llButtonPanel, 17);
        sViewsWithIds.put(R.id.leftDivider, 18);
        sViewsWithIds.put(R.id.rightDivider, 19);
        sViewsWithIds.put(R.id.quickDrawDetailContainer, 20);
        sViewsWithIds.put(R.id.pager_inner, 21);
        sViewsWithIds.put(R.id.rlPermissionRequiredExplainer, 22);
        sViewsWithIds.put(R.id.tvPermissionExplainerTitle, 23);
        sViewsWithIds.put(R.id.tvPermissionExplainerMessage, 24);
        sViewsWithIds.put(R.id.tvPermissionExplainerButton, 25);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and keeps no value.
        return true;
    }
}
