/*
 * Abstract data-binding holder for a toolbar header: a header view, the toolbar RelativeLayout and
 * three title texts, all final.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ViewBaseBinding extends ViewDataBinding {

  // views
    public final View headerView;
    public final RelativeLayout mToolbar;
    public final TextView titleRight;
    public final TextView mTitle;
    public final TextView tvTitle2;

  /**
   * titleRight, mTitle and tvTitle2 are three consecutive TextView parameters, so only their order
   * decides which field receives which view.
   */
  public ViewBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View headerView, RelativeLayout mToolbar, TextView titleRight, TextView mTitle,
        TextView tvTitle2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = headerView;
    this.mToolbar = mToolbar;
    this.titleRight = titleRight;
    this.mTitle = mTitle;
    this.tvTitle2 = tvTitle2;
  }
}
