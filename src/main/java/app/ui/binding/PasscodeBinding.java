/*
 * Binds a passcode layout with no variables or observables. The passcode edit text, four images
 * and a view are handed to the parent class, while the root and two text views are kept here.
 * After invalidateAll sets bit 0x1, executeBindings applies a font to the two text views once and
 * then clears the bit.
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

public class PasscodeBinding extends InputFieldBinding2 {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Six views with ids but no expressions take slots 3 to 8; the tagged root and two text views
    // use slots 0 to 2.
    sViewsWithIds.put(R.id.edPassCode, 3);
    sViewsWithIds.put(R.id.img_1, 4);
    sViewsWithIds.put(R.id.img_2, 5);
    sViewsWithIds.put(R.id.view, 6);
    sViewsWithIds.put(R.id.img_3, 7);
    sViewsWithIds.put(R.id.img_4, 8);
  }
  public long mDirtyFlags = -1L;
  // views
  @NonNull
  public final android.widget.RelativeLayout mboundView0;
  @NonNull
  public final android.widget.TextView mboundView1;
  @NonNull
  public final android.widget.TextView mboundView2;

  public PasscodeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 is the size of the bindings array, slots 0 to 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  public PasscodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments go in the parent's parameter order: slots 7 and 8 are passed before slot 6, which
    // the parent takes as a plain View.
    super(bindingComponent, root, 0
      , (android.widget.EditText) bindings[3]
      , (android.widget.ImageView) bindings[4]
      , (android.widget.ImageView) bindings[5]
      , (android.widget.ImageView) bindings[7]
      , (android.widget.ImageView) bindings[8]
      , (android.view.View) bindings[6]
      );
    // The root and the two text views are held here because the parent class has no fields for
    // them.
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The only flag; it drives the font pass and nothing else.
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
    // Only the two text views held in this class get a font; views passed to the parent are left
    // as they are.
    if ((dirtyFlags & 0x1L) != 0) {
      FontHelper.setFont(this.mboundView1, "font_opensans");
      FontHelper.setFont(this.mboundView2, "font_opensans");
    }
  }
}
