/*
 * Abstract data binding for a row with an avatar image, two layouts and three text labels. It also
 * holds a PaymentViewModel slot, which implementations of setVM fill.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.cart.viewmodel.PaymentViewModel;

public abstract class ItemDetailBinding2 extends ViewDataBinding {
   public final ImageView avatarImage;
   public final RelativeLayout itemLayout;
   public final LinearLayout logoLayout;
   public final TextView textOne;
   public final TextView textThree;
   public final TextView textTwo;
   /**
    * Left null by the constructor and set only through setVM, so any code reading it must allow
    * null.
    */
   public PaymentViewModel viewModel;

   /**
    * textThree comes before textTwo in the parameters, following the alphabetical field order. The
    * three TextView arguments can be swapped without a compile error.
    */
   public ItemDetailBinding2(Object bindingComponent, View root, int localFieldCount, ImageView avatarImage, RelativeLayout itemLayout, LinearLayout logoLayout, TextView textOne, TextView textThree, TextView textTwo) {
      super(bindingComponent, root, localFieldCount);
      this.avatarImage = avatarImage;
      this.itemLayout = itemLayout;
      this.logoLayout = logoLayout;
      this.textOne = textOne;
      this.textThree = textThree;
      this.textTwo = textTwo;
   }

   public abstract void setVM(PaymentViewModel viewModel);
}
