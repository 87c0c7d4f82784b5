/*
 * Abstract holder for a layout that shows a reward's title, value, used amount, status, reason and
 * detail text, along with a refund button text view and a divider. The constructor hands the
 * component, root and local field count to ViewDataBinding and stores each view in a final field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RelativeTextBinding extends ViewDataBinding {
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView reasonText;

  @NonNull
  public final TextView requestRefundBtn;

  @NonNull
  public final RelativeLayout reward;

  @NonNull
  public final TextView rewardTitle;

  @NonNull
  public final TextView rewardValue;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView usedText;

  @NonNull
  public final TextView usedValue;

  @NonNull
  public final TextView detailText;

  public RelativeTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout reward, View dividerView, TextView reasonText, TextView requestRefundBtn,
      TextView rewardTitle, TextView rewardValue, TextView statusText, TextView usedText,
      TextView usedValue, TextView detailText) {
    // The local field count tells the parent how many observables a subclass may watch.
    super(_bindingComponent, _root, _localFieldCount);
    // The constructor takes reward as its first view argument, even though it is declared after
    // dividerView, reasonText and requestRefundBtn; callers must follow the parameter order.
    this.reward = reward;
    this.dividerView = dividerView;
    this.reasonText = reasonText;
    this.requestRefundBtn = requestRefundBtn;
    this.rewardTitle = rewardTitle;
    this.rewardValue = rewardValue;
    this.statusText = statusText;
    this.usedText = usedText;
    this.usedValue = usedValue;
    this.detailText = detailText;
  }
}
