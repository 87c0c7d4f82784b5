/*
 * Abstract data-binding holder for a payment card row: an image, a PaymentCardViewGroup, a
 * RadioButton and two text views, stored as final fields by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.ui.PaymentCardViewGroup;

public abstract class PaymentCardBaseBinding extends ViewDataBinding {

  // views
    public final ImageView img;
    public final PaymentCardViewGroup paymentCard;
    public final RadioButton rdButton;
    public final TextView tvCardNumber;
    public final TextView tvValidThro;

  /**
   * The card number and validity texts are the last two TextView arguments. The constructor stores
   * them under the same names without checks.
   */
  public PaymentCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView img, PaymentCardViewGroup paymentCard, RadioButton rdButton,
        TextView tvCardNumber, TextView tvValidThro) {
    super(_bindingComponent, _root, _localFieldCount);
    this.img = img;
    this.paymentCard = paymentCard;
    this.rdButton = rdButton;
    this.tvCardNumber = tvCardNumber;
    this.tvValidThro = tvValidThro;
  }
}
