package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;
import androidx.databinding.DataBindingComponent;

/**
 * Binds a single text view and only applies its font. No observable fields are watched.
 */
public class TextOnlyBinding extends TextItemBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts at -1 so every bit reads dirty until the constructor's invalidateAll() sets it to 0x1.
     */
    public long mDirtyFlags = -1;

  public TextOnlyBinding(DataBindingComponent bindingComponent, View root) {
    // One slot and no id map. Index 0 holds txtLabel, the slot the other bindings here use for the
    // root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  public TextOnlyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (TextView) bindings[0]
        );
    this.txtLabel.setTag(null);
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
    // Only bit 0x1 is tested. invalidateAll() sets it, so the font is reapplied once per invalidateAll().
    if ((dirtyFlags & 0x1L) != 0) {
        FontHelper.setFont(this.txtLabel, "openSans");
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }
}
