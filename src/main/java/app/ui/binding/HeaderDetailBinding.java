/*
 * Abstract data binding that stores final references to two containers, three text labels and a
 * nested InfoPanelBinding. All of them are taken as constructor arguments and never reassigned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class HeaderDetailBinding extends ViewDataBinding {
   public final LinearLayout detailLayout;
   public final RelativeLayout headerLayout;
   /**
    * headerView is an InfoPanelBinding, not a View. Its own views are reached through that
    * object's fields.
    */
   public final InfoPanelBinding headerView;
   public final TextView nameText;
   public final TextView numberText;
   public final TextView priceText;

   /**
    * headerView arrives as a binding object that is already built, so the caller must create the
    * InfoPanelBinding before this constructor runs. The three TextView parameters share a type, so
    * their order alone decides which field gets which label.
    */
   public HeaderDetailBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout detailLayout, RelativeLayout headerLayout, InfoPanelBinding headerView, TextView nameText, TextView numberText, TextView priceText) {
      super(bindingComponent, root, localFieldCount);
      this.detailLayout = detailLayout;
      this.headerLayout = headerLayout;
      this.headerView = headerView;
      this.nameText = nameText;
      this.numberText = numberText;
      this.priceText = priceText;
   }
}
