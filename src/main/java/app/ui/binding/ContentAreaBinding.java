/*
 * Concrete binding for the content-area layout whose only work is to assign fonts. The constructor
 * maps the view tree into a seven-slot array, passes five views up to ContentAreaBaseBinding,
 * keeps the root and title itself, and ends with invalidateAll(). Each executeBindings() pass that
 * finds bit 0x1 hands five text views, each with a font name, to FontHelper.setFont. No variables
 * or observable fields are bound.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class ContentAreaBinding extends ContentAreaBaseBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // llContentArea is found by its id and placed in slot 6 of the bindings array. The views in
    // slots 0 to 5 are read from that array without an id entry here.
    sViewsWithIds.put(R.id.llContentArea, 6);
  }

    /**
     * The value -1 sets every bit, so hasPendingBindings() reports true until the constructor's
     * invalidateAll() narrows it to 0x1.
     */
    public long mDirtyFlags = -1;

    // views
    public final LinearLayout mboundView0;
    public final TextView title;

  public ContentAreaBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  public ContentAreaBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 0 because onFieldChange observes nothing. Slots map as 6 container,
    // 4 tvFirst, 2 tvForth, 5 tvSecond and 1 tvThird; slot 3 (title) and slot 0 (root) are
    // assigned below.
    super(bindingComponent, root, 0
            , (LinearLayout) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.title = (TextView) bindings[3];
    this.title.setTag(null);
    this.tvFirst.setTag(null);
    this.tvForth.setTag(null);
    this.tvSecond.setTag(null);
    this.tvThird.setTag(null);
    setRootTag(root);
    // Sets bit 0x1 so the first executeBindings() applies all five fonts.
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
    // Returns true for any id without storing the variable, so every variable is reported as
    // accepted.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, then set fonts outside it. A concurrent invalidateAll() re-raises 0x1
    // for a later pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
        FontHelper.setFont(this.title, "RobotoRegular");

        FontHelper.setFont(this.tvFirst, "openSans");

        FontHelper.setFont(this.tvForth, "RobotoBlackItalic");

        FontHelper.setFont(this.tvSecond, "openSans");

        FontHelper.setFont(this.tvThird, "RobotoLight");
    }
  }
}
