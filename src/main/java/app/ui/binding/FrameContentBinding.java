/*
 * Abstract data binding that stores two final view references, a frame container and a relative
 * layout, set once by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameContentBinding extends ViewDataBinding {
   public final FrameLayout frameContainer;
   public final RelativeLayout rlContentParent;

   /**
    * localFieldCount is passed on unchanged to ViewDataBinding.
    */
   public FrameContentBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout frameContainer, RelativeLayout rlContentParent) {
      super(bindingComponent, root, localFieldCount);
      this.frameContainer = frameContainer;
      this.rlContentParent = rlContentParent;
   }
}
