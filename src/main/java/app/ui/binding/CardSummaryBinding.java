/*
 * Abstract data binding base that holds a card summary's views: an outer LinearLayout, a
 * RelativeLayout and five TextViews. The constructor hands the component, root and local field
 * count to ViewDataBinding and keeps every view in a public final field, so a subclass must pass
 * the views in parameter order. It sets no text and observes nothing itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CardSummaryBinding extends ViewDataBinding {
   public final LinearLayout rootPanel;
   public final RelativeLayout cardLayout;
   public final TextView titleText;
   public final TextView subtitleText;
   public final TextView amountText;
   public final TextView statusText;
   public final TextView footerText;

   public CardSummaryBinding(Object dataBindingComponent, View root, int localFieldCount, LinearLayout rootPanel, RelativeLayout cardLayout, TextView titleText, TextView subtitleText, TextView amountText, TextView statusText, TextView footerText) {
      super(dataBindingComponent, root, localFieldCount);
      this.rootPanel = rootPanel;
      this.cardLayout = cardLayout;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.amountText = amountText;
      this.statusText = statusText;
      this.footerText = footerText;
   }
}
