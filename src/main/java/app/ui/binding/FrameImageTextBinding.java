/*
 * Abstract data binding that stores four final view references: a frame, an image and two text
 * labels. A subclass fills them in through the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FrameImageTextBinding extends ViewDataBinding {
   public final FrameLayout frameContainer;
   public final ImageView image;
   public final TextView subtitle;
   public final TextView title;

   /**
    * title comes before subtitle here, the reverse of the field order. Both are TextView, so
    * swapped arguments compile without error.
    */
   public FrameImageTextBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout frameContainer, ImageView image, TextView title, TextView subtitle) {
      super(bindingComponent, root, localFieldCount);
      this.frameContainer = frameContainer;
      this.image = image;
      this.title = title;
      this.subtitle = subtitle;
   }
}
