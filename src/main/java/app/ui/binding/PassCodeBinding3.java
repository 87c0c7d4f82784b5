/*
 * Concrete binding for the pass-code layout that applies fonts to three text views. The
 * constructor maps the view tree into a ten-slot array, hands the mapped views to
 * PassCodeBaseBinding, keeps the root, tv1 and tvDetail itself, and ends with invalidateAll().
 * Each executeBindings() pass that finds bit 0x1 hands titleText, tv1 and tvDetail, each with a
 * font name, to FontHelper.setFont. No variables or observable fields are bound.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;
import androidx.databinding.DataBindingComponent;

public class PassCodeBinding3 extends PassCodeBaseBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Views found by id fill slots 4 through 9. Slots 0 to 3 hold the root, tv1, tvDetail and
    // titleText.
    sViewsWithIds.put(R.id.edPassCode, 4);
    sViewsWithIds.put(R.id.img_1, 5);
    sViewsWithIds.put(R.id.img_2, 6);
    sViewsWithIds.put(R.id.view, 7);
    sViewsWithIds.put(R.id.img_3, 8);
    sViewsWithIds.put(R.id.img_4, 9);
  }

    /**
     * Starts at -1, so hasPendingBindings() is true from construction; the constructor's
     * invalidateAll() then sets it to 0x1.
     */
    public long mDirtyFlags = -1;

    // views
    public final RelativeLayout mboundView0;
    public final TextView tv1;
    public final TextView tvDetail;

  public PassCodeBinding3(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  public PassCodeBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (EditText) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (TextView) bindings[3]
            , (View) bindings[7]
        );
    // Tags are cleared only on titleText, the root, tv1 and tvDetail. The id-mapped views in slots
    // 4 to 9 are not touched here.
    this.titleText.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tv1 = (TextView) bindings[1];
    this.tv1.setTag(null);
    this.tvDetail = (TextView) bindings[2];
    this.tvDetail.setTag(null);
    setRootTag(root);
    // Sets bit 0x1 so the first executeBindings() applies the fonts.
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
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Flags are read and cleared under the lock, then applied outside it. An invalidateAll() landing during
    // the apply sets 0x1 again for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
        FontHelper.setFont(this.titleText, "font_opensans_semi_bold");

        FontHelper.setFont(this.tv1, "font_opensans");

        FontHelper.setFont(this.tvDetail, "font_opensans");
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Accepts every variable id and ignores the value, so setVariable never reports a mismatch.
    return true;
  }
}
