/*
 * Abstract data binding base for a row with an avatar ImageView, a RelativeLayout container and
 * four TextViews. The constructor forwards the component, root and local field count to
 * ViewDataBinding and stores each view in a final field. Subclasses must supply the views in the
 * constructor's parameter order, and nothing here binds data to them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AvatarRowBinding2 extends ViewDataBinding {
   public final ImageView avatarImage;
   public final TextView titleText;
   public final TextView subtitleText;
   public final RelativeLayout rowContainer;
   public final TextView valueText;
   public final TextView captionText;

   public AvatarRowBinding2(Object dataBindingComponent, View root, int localFieldCount, ImageView avatarImage, TextView titleText, TextView subtitleText, RelativeLayout rowContainer, TextView valueText, TextView captionText) {
      super(dataBindingComponent, root, localFieldCount);
      this.avatarImage = avatarImage;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.rowContainer = rowContainer;
      this.valueText = valueText;
      this.captionText = captionText;
   }
}
