/*
 * Binds a layout with two text views and an untagged image view, and has no variables or
 * observables. The only binding work is to set fonts on the two text views after invalidateAll.
 * That call sets bit 0x1, and executeBindings clears the bit in the same locked step in which it
 * reads it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class ImageFoyerBinding extends TwoLineTextBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The image sits in slot 3 as a view with an id but no expressions, and is passed to the
    // parent as an ImageView.
    sViewsWithIds.put(R.id.imgFoyer, 3);
  }
  public long mDirtyFlags = -1L;
  // views
  @NonNull
  public final android.widget.RelativeLayout mboundView0;

  public ImageFoyerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 slots: the root at 0, the two text views at 1 and 2, and the image at 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  public ImageFoyerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the parent's parameter order, so slot 2 is given before slot 1.
    super(bindingComponent, root, 0
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[1]
      , (android.widget.ImageView) bindings[3]
      );
    this.primaryText.setTag(null);
    this.secondaryText.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The only flag; it exists to trigger the font pass.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }


  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // primaryText gets the regular face and secondaryText gets the bold one.
    if ((dirtyFlags & 0x1L) != 0) {
      FontHelper.setFont(this.primaryText, "font_opensans");
      FontHelper.setFont(this.secondaryText, "font_opensans_bold");
    }
  }
}
