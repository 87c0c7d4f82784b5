/*
 * Abstract binding base with no view fields; it only forwards the component, root and local field
 * count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PlaceholderBinding extends ViewDataBinding {
   public PlaceholderBinding(Object dataBindingComponent, View root, int localFieldCount) {
      super(dataBindingComponent, root, localFieldCount);
   }
}
