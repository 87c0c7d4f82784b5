/*
 * Abstract base that keeps the four views of an avatar card as final fields: a SimpleDraweeView
 * image, an overlay view and two TextViews. A concrete subclass passes them up through the
 * constructor, along with the root and its observed-field count.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class AvatarCardBinding extends ViewDataBinding {
   public final SimpleDraweeView avatarImage;
   public final View overlay;
   public final TextView nameText;
   public final TextView detailText;

   public AvatarCardBinding(Object dataBindingComponent, View root, int localFieldCount, SimpleDraweeView avatarImage, View overlay, TextView nameText, TextView detailText) {
      super(dataBindingComponent, root, localFieldCount);
      this.avatarImage = avatarImage;
      this.overlay = overlay;
      this.nameText = nameText;
      this.detailText = detailText;
   }
}
