/*
 * Abstract data-binding holder for a birth-date form. It keeps final references to the day field,
 * containers, scroll view, error text, three date-part labels and three text views, plus a mutable
 * BirthDateViewModel in mPresenter. DobFormBinding fills the views through the constructor and
 * implements setPresenter by storing the presenter, marking itself dirty and requesting a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.birthdate.BirthDateViewModel;

public abstract class DobFormBaseBinding extends ViewDataBinding {
    /**
     * This field is not final and the constructor does not set it, so it stays null until
     * setPresenter runs. DobFormBinding's text handler checks for null before using it.
     */
    public BirthDateViewModel mPresenter;

  // views
    public final EditText birthDayDayField;
    public final LinearLayout llMainArea;
    public final RelativeLayout rlBirthDayContainer;
    public final LinearLayout rlDobContainer;
    public final ScrollView scrollContainer;
    public final TextView tvBirthDayError;
    public final TextView tvDaysLabel;
    public final TextView tvMonthsLabel;
    public final TextView tvYearLabel;
    public final TextView txtDetails;
    public final TextView txtWhy2;
    public final TextView txtWhy6;

  public DobFormBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EditText birthDayDayField, LinearLayout llMainArea, RelativeLayout rlBirthDayContainer,
        LinearLayout rlDobContainer, ScrollView scrollContainer, TextView tvBirthDayError,
        TextView tvDaysLabel, TextView tvMonthsLabel, TextView tvYearLabel, TextView txtDetails,
        TextView txtWhy2, TextView txtWhy6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.birthDayDayField = birthDayDayField;
    this.llMainArea = llMainArea;
    this.rlBirthDayContainer = rlBirthDayContainer;
    this.rlDobContainer = rlDobContainer;
    this.scrollContainer = scrollContainer;
    this.tvBirthDayError = tvBirthDayError;
    this.tvDaysLabel = tvDaysLabel;
    this.tvMonthsLabel = tvMonthsLabel;
    this.tvYearLabel = tvYearLabel;
    this.txtDetails = txtDetails;
    this.txtWhy2 = txtWhy2;
    this.txtWhy6 = txtWhy6;
  }

  /**
   * DobFormBinding's version assigns mPresenter, raises dirty bit 0x1 and calls
   * notifyPropertyChanged(12) before requesting a rebind.
   */
  public abstract void setPresenter(BirthDateViewModel presenter);
}
