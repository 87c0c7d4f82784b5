/*
 * Abstract data-binding holder for a list screen: a toolbar layout with a back image and two title
 * texts, a container, and a ListView, all final.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ListBaseBinding extends ViewDataBinding {

  // views
    public final ImageView imgBack;
    public final ListView listView;
    public final LinearLayout llListContainer;
    public final RelativeLayout rlToolbar;
    public final TextView titText;
    public final TextView titleText;

  /**
   * titText and titleText are both TextView and sit last, so a swapped call still compiles. The
   * constructor stores each argument as given.
   */
  public ListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView imgBack, ListView listView, LinearLayout llListContainer,
        RelativeLayout rlToolbar, TextView titText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBack = imgBack;
    this.listView = listView;
    this.llListContainer = llListContainer;
    this.rlToolbar = rlToolbar;
    this.titText = titText;
    this.titleText = titleText;
  }
}
