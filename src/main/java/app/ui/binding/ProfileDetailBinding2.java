/*
 * Abstract data binding that keeps final references to a screen's views: a logo image, a logo
 * layout, two scroll views, several row and panel containers, a divider line and nine text labels.
 * It binds no variables. The constructor, which a subclass calls with views already resolved, only
 * stores each argument in the field of the same name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class ProfileDetailBinding2 extends ViewDataBinding {
   public final TextView descriptionText;
   public final TextView labelText;
   public final View lineOne;
   public final SimpleDraweeView logoImage;
   public final LinearLayout logoLayout;
   public final RelativeLayout parentLayout;
   public final LinearLayout panelText;
   public final LinearLayout panelText2;
   public final LinearLayout panelText3;
   public final RelativeLayout rowOne;
   public final RelativeLayout rowTwo;
   /**
    * rowOne, rowTwo and rowValue share the RelativeLayout type with parentLayout, and panelText to
    * panelText3 share LinearLayout with logoLayout. Type checks therefore cannot catch swapped
    * arguments among them.
    */
   public final RelativeLayout rowValue;
   public final ScrollView scrollView;
   public final ScrollView scrollView2;
   public final TextView textOne;
   public final TextView textThree;
   public final TextView textTwo;
   public final TextView valueText1;
   public final TextView valueText2;
   public final TextView valueText3;
   public final TextView valueText4;

   /**
    * Parameters follow the alphabetical field order, so textThree comes before textTwo. With nine
    * TextView parameters, match arguments by name, not by position.
    */
   public ProfileDetailBinding2(Object bindingComponent, View root, int localFieldCount, TextView descriptionText, TextView labelText, View lineOne, SimpleDraweeView logoImage, LinearLayout logoLayout, RelativeLayout parentLayout, LinearLayout panelText, LinearLayout panelText2, LinearLayout panelText3, RelativeLayout rowOne, RelativeLayout rowTwo, RelativeLayout rowValue, ScrollView scrollView, ScrollView scrollView2, TextView textOne, TextView textThree, TextView textTwo, TextView valueText1, TextView valueText2, TextView valueText3, TextView valueText4) {
      super(bindingComponent, root, localFieldCount);
      this.descriptionText = descriptionText;
      this.labelText = labelText;
      this.lineOne = lineOne;
      this.logoImage = logoImage;
      this.logoLayout = logoLayout;
      this.parentLayout = parentLayout;
      this.panelText = panelText;
      this.panelText2 = panelText2;
      this.panelText3 = panelText3;
      this.rowOne = rowOne;
      this.rowTwo = rowTwo;
      this.rowValue = rowValue;
      this.scrollView = scrollView;
      this.scrollView2 = scrollView2;
      this.textOne = textOne;
      this.textThree = textThree;
      this.textTwo = textTwo;
      this.valueText1 = valueText1;
      this.valueText2 = valueText2;
      this.valueText3 = valueText3;
      this.valueText4 = valueText4;
   }
}
