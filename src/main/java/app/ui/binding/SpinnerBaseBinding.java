/*
 * Abstract data-binding holder for a spinner row: the Spinner, its RelativeLayout wrapper, a down
 * image and two text views, one named for a country code.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SpinnerBaseBinding extends ViewDataBinding {

  // views
    public final ImageView imgDown;
    public final RelativeLayout rlSpinner;
    public final Spinner spinner;
    public final TextView tv1;
    public final TextView txtCountryCode;

  /**
   * Stores each argument as given after the base setup. tv1 and txtCountryCode are both TextView,
   * so their order matters at the call site.
   */
  public SpinnerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView imgDown, RelativeLayout rlSpinner, Spinner spinner, TextView tv1,
        TextView txtCountryCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgDown = imgDown;
    this.rlSpinner = rlSpinner;
    this.spinner = spinner;
    this.tv1 = tv1;
    this.txtCountryCode = txtCountryCode;
  }
}
