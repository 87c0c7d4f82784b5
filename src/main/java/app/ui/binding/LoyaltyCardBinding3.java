/*
 * Abstract data binding that keeps final references to a CardView, two images, a bottom button
 * container, a background view, two relative containers, an AutoResizeTextView and a text label.
 * LoyaltyCardLayoutBinding fills these fields from its bindings array. It then passes the two text
 * views to FontHelper.setFont when it binds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.valterix.ui.AutoResizeTextView;

public abstract class LoyaltyCardBinding3 extends ViewDataBinding {
   public final CardView cardView;
   public final ImageView ivBarcode;
   public final ImageView ivCloseScreen;
   public final LinearLayout llBottomButtonContainer;
   public final View mainBgView;
   public final RelativeLayout rlLoyaltyCardDetailContainer;
   public final RelativeLayout rlLoyaltyCardRootContainer;
   /**
    * Typed as AutoResizeTextView, so the view passed in must be of that class; a plain TextView is
    * rejected by the subclass's cast.
    */
   public final AutoResizeTextView tvStoreName;
   public final TextView tvUserName;

   public LoyaltyCardBinding3(Object bindingComponent, View root, int localFieldCount, CardView cardView, ImageView ivBarcode, ImageView ivCloseScreen, LinearLayout llBottomButtonContainer, View mainBgView, RelativeLayout rlLoyaltyCardDetailContainer, RelativeLayout rlLoyaltyCardRootContainer, AutoResizeTextView tvStoreName, TextView tvUserName) {
      super(bindingComponent, root, localFieldCount);
      this.cardView = cardView;
      this.ivBarcode = ivBarcode;
      this.ivCloseScreen = ivCloseScreen;
      this.llBottomButtonContainer = llBottomButtonContainer;
      this.mainBgView = mainBgView;
      this.rlLoyaltyCardDetailContainer = rlLoyaltyCardDetailContainer;
      this.rlLoyaltyCardRootContainer = rlLoyaltyCardRootContainer;
      this.tvStoreName = tvStoreName;
      this.tvUserName = tvUserName;
   }
}
