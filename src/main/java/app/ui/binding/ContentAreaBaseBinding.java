/*
 * Abstract data-binding holder for a content area: one LinearLayout container and four text views.
 * The constructor stores them as final fields after the base ViewDataBinding setup.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ContentAreaBaseBinding extends ViewDataBinding {

  // views
    public final LinearLayout llContentArea;
    public final TextView tvFirst;
    public final TextView tvForth;
    public final TextView tvSecond;
    public final TextView tvThird;

  /**
   * Parameters run tvFirst, tvForth, tvSecond, tvThird rather than in numeric order, and callers
   * must follow this order.
   */
  public ContentAreaBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout llContentArea, TextView tvFirst, TextView tvForth, TextView tvSecond,
        TextView tvThird) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llContentArea = llContentArea;
    this.tvFirst = tvFirst;
    this.tvForth = tvForth;
    this.tvSecond = tvSecond;
    this.tvThird = tvThird;
  }
}
