/*
 * Abstract data binding whose only view reference is a Toolbar, stored once by the constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding3 extends ViewDataBinding {
   public final Toolbar toolbar;

   public ToolbarBinding3(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar) {
      super(bindingComponent, root, localFieldCount);
      this.toolbar = toolbar;
   }
}
