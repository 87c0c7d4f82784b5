/*
 * Abstract data binding that keeps final references to a screen's views: an image, a content
 * container, two relative layouts, a coordinator layout and nine value labels. The constructor
 * only stores each argument in its field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

public abstract class DetailScreenBinding extends ViewDataBinding {
   public final ImageView assetImage;
   public final LinearLayout contentContainer;
   public final RelativeLayout detailsLayout;
   public final CoordinatorLayout parentLayout;
   public final RelativeLayout rlBtnContainer;
   /**
    * The labels sort as strings, so valueText10 comes right after valueText and before valueText2,
    * both in the fields and in the constructor's parameters.
    */
   public final TextView valueText;
   public final TextView valueText10;
   public final TextView valueText2;
   public final TextView valueText3;
   public final TextView valueText4;
   public final TextView valueText5;
   public final TextView valueText6;
   public final TextView valueText7;
   public final TextView valueText8;

   /**
    * All nine value labels are TextView, so a call that swaps two of them compiles and binds the
    * wrong view. Match each argument to its parameter name.
    */
   public DetailScreenBinding(Object bindingComponent, View root, int localFieldCount, ImageView assetImage, LinearLayout contentContainer, RelativeLayout detailsLayout, CoordinatorLayout parentLayout, RelativeLayout rlBtnContainer, TextView valueText, TextView valueText10, TextView valueText2, TextView valueText3, TextView valueText4, TextView valueText5, TextView valueText6, TextView valueText7, TextView valueText8) {
      super(bindingComponent, root, localFieldCount);
      this.assetImage = assetImage;
      this.contentContainer = contentContainer;
      this.detailsLayout = detailsLayout;
      this.parentLayout = parentLayout;
      this.rlBtnContainer = rlBtnContainer;
      this.valueText = valueText;
      this.valueText10 = valueText10;
      this.valueText2 = valueText2;
      this.valueText3 = valueText3;
      this.valueText4 = valueText4;
      this.valueText5 = valueText5;
      this.valueText6 = valueText6;
      this.valueText7 = valueText7;
      this.valueText8 = valueText8;
   }
}
