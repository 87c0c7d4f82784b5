/*
 * Binds a row layout that has no variables and watches no observables. The only work it does is to
 * apply fonts to its four text views when the binding is invalidated. The single dirty bit, 0x1,
 * is set by invalidateAll and cleared by executeBindings. setVariable stores nothing and returns
 * true, and onFieldChange always returns false.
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

public class EmojiBinding extends AvatarRowBinding2 {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots 5 and 6 hold views that have ids but are not tagged with expressions.
    sViewsWithIds.put(R.id.rlEmojiContainer, 5);
    sViewsWithIds.put(R.id.ivEmoji, 6);
  }
  /**
   * Starts with all bits set until the constructor calls invalidateAll.
   */
  public long mDirtyFlags = -1L;
  // views
  @NonNull
  public final android.widget.LinearLayout mboundView0;

  public EmojiBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the size of the bindings array, slots 0 to 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  public EmojiBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observables, which is why onFieldChange has no cases. The view arguments follow the parent
    // constructor's parameter order, not slot order.
    super(bindingComponent, root, 0
      , (android.widget.ImageView) bindings[6]
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[1]
      , (android.widget.RelativeLayout) bindings[5]
      , (android.widget.TextView) bindings[4]
      , (android.widget.TextView) bindings[3]
      );
    this.subtitleText.setTag(null);
    this.titleText.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.valueText.setTag(null);
    this.captionText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag this class uses.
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
    // Fonts are applied only after invalidateAll; nothing else sets bit 0x1.
    if ((dirtyFlags & 0x1L) != 0) {
      FontHelper.setFont(this.subtitleText, "openSans");
      // The title uses the bold face, while the value and caption texts share the semibold face.
      FontHelper.setFont(this.titleText, "openSansBold");
      FontHelper.setFont(this.valueText, "openSansSemiBold");
      FontHelper.setFont(this.captionText, "openSansSemiBold");
    }
  }
}
