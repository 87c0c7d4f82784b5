/*
 * Abstract data binding base that keeps a primary TextView, a secondary TextView and a thumbnail
 * ImageView as final fields. It passes the component, root and local field count on to
 * ViewDataBinding and binds nothing itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TwoLineTextBinding extends ViewDataBinding {
   public final TextView primaryText;
   public final TextView secondaryText;
   public final ImageView thumbnailImage;

   public TwoLineTextBinding(Object dataBindingComponent, View root, int localFieldCount, TextView primaryText, TextView secondaryText, ImageView thumbnailImage) {
      super(dataBindingComponent, root, localFieldCount);
      this.primaryText = primaryText;
      this.secondaryText = secondaryText;
      this.thumbnailImage = thumbnailImage;
   }
}
