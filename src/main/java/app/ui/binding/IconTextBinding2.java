/*
 * Abstract data binding that keeps final references to an icon image and two text labels, stored
 * once by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IconTextBinding2 extends ViewDataBinding {
   public final ImageView iconImage;
   public final TextView subtitleText;
   public final TextView titleText;

   /**
    * The parameters take title before subtitle, the reverse of the field order. Both are TextView,
    * so a swap compiles.
    */
   public IconTextBinding2(Object bindingComponent, View root, int localFieldCount, ImageView iconImage, TextView titleText, TextView subtitleText) {
      super(bindingComponent, root, localFieldCount);
      this.iconImage = iconImage;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
   }
}
