/*
 * Abstract data binding base for an input row: one EditText, four ImageViews and a divider view.
 * Each is stored in a final field after the component, root and local field count go to
 * ViewDataBinding. The four icons share a type, so a subclass that swaps two of those arguments
 * still compiles but wires the wrong views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class InputFieldBinding2 extends ViewDataBinding {
   public final EditText inputField;
   public final ImageView leadingIcon;
   public final ImageView clearIcon;
   public final ImageView trailingIcon;
   public final ImageView actionIcon;
   public final View divider;

   public InputFieldBinding2(Object dataBindingComponent, View root, int localFieldCount, EditText inputField, ImageView leadingIcon, ImageView clearIcon, ImageView trailingIcon, ImageView actionIcon, View divider) {
      super(dataBindingComponent, root, localFieldCount);
      this.inputField = inputField;
      this.leadingIcon = leadingIcon;
      this.clearIcon = clearIcon;
      this.trailingIcon = trailingIcon;
      this.actionIcon = actionIcon;
      this.divider = divider;
   }
}
