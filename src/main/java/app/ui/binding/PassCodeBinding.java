/*
 * Abstract data binding that stores a code input field, four images and a divider view as final
 * fields, set once in the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class PassCodeBinding extends ViewDataBinding {
   public final EditText passCodeInput;
   public final ImageView pinImageOne;
   public final ImageView pinImageTwo;
   public final ImageView pinImageThree;
   public final ImageView pinImageFour;
   public final View divider;

   /**
    * The four ImageView parameters share one type, so only their order at the call site decides
    * which field gets which image.
    */
   public PassCodeBinding(Object bindingComponent, View root, int localFieldCount, EditText passCodeInput, ImageView pinImageOne, ImageView pinImageTwo, ImageView pinImageThree, ImageView pinImageFour, View divider) {
      super(bindingComponent, root, localFieldCount);
      this.passCodeInput = passCodeInput;
      this.pinImageOne = pinImageOne;
      this.pinImageTwo = pinImageTwo;
      this.pinImageThree = pinImageThree;
      this.pinImageFour = pinImageFour;
      this.divider = divider;
   }
}
