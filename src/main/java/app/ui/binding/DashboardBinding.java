/*
 * Abstract data binding that keeps final references to a screen's views: a divider, a logo image,
 * six row containers and twelve text labels. It binds no variables and does no binding work
 * itself. A subclass resolves the views and passes them to the constructor, which only stores each
 * one in the field of the same name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class DashboardBinding extends ViewDataBinding {
   public final View dividerLine;
   public final SimpleDraweeView draweeLogo;
   /**
    * The six row fields share one type, so only their order in the constructor call decides which
    * view each field gets.
    */
   public final RelativeLayout rowOne;
   public final RelativeLayout rowTwo;
   public final RelativeLayout rowThree;
   public final RelativeLayout rowFour;
   public final RelativeLayout rowFive;
   public final RelativeLayout rowSix;
   public final TextView tvAccountPreferences;
   public final TextView tvActivity;
   public final TextView tvCards;
   public final TextView tvContactUs;
   public final TextView tvCustomerCare;
   public final TextView tvFavourites;
   public final TextView tvHelpAndSupport;
   public final TextView tvMyDetails;
   public final TextView tvNotifications;
   public final TextView tvPartnerPrograms;
   public final TextView tvPayment;
   public final TextView tvPrivacyPolicy;

   /**
    * The twelve TextView parameters are in alphabetical order and share one type. Swapping two of
    * them at the call site still compiles and ties a label field to the wrong view.
    * localFieldCount goes unchanged to ViewDataBinding, which uses it to size its list of observed
    * fields.
    */
   public DashboardBinding(Object bindingComponent, View root, int localFieldCount, View dividerLine, SimpleDraweeView draweeLogo, RelativeLayout rowOne, RelativeLayout rowTwo, RelativeLayout rowThree, RelativeLayout rowFour, RelativeLayout rowFive, RelativeLayout rowSix, TextView tvAccountPreferences, TextView tvActivity, TextView tvCards, TextView tvContactUs, TextView tvCustomerCare, TextView tvFavourites, TextView tvHelpAndSupport, TextView tvMyDetails, TextView tvNotifications, TextView tvPartnerPrograms, TextView tvPayment, TextView tvPrivacyPolicy) {
      super(bindingComponent, root, localFieldCount);
      this.dividerLine = dividerLine;
      this.draweeLogo = draweeLogo;
      this.rowOne = rowOne;
      this.rowTwo = rowTwo;
      this.rowThree = rowThree;
      this.rowFour = rowFour;
      this.rowFive = rowFive;
      this.rowSix = rowSix;
      this.tvAccountPreferences = tvAccountPreferences;
      this.tvActivity = tvActivity;
      this.tvCards = tvCards;
      this.tvContactUs = tvContactUs;
      this.tvCustomerCare = tvCustomerCare;
      this.tvFavourites = tvFavourites;
      this.tvHelpAndSupport = tvHelpAndSupport;
      this.tvMyDetails = tvMyDetails;
      this.tvNotifications = tvNotifications;
      this.tvPartnerPrograms = tvPartnerPrograms;
      this.tvPayment = tvPayment;
      this.tvPrivacyPolicy = tvPrivacyPolicy;
   }
}
