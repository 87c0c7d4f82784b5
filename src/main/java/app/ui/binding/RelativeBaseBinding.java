/*
 * Abstract data-binding holder for a table cell with a top header layout, a separator view, and a
 * title and subtitle, kept as final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RelativeBaseBinding extends ViewDataBinding {

  // views
    public final RelativeLayout rlTopHeader;
    public final View separator;
    public final RelativeLayout tableCell;
    public final TextView title,subtitle;

  /**
   * title comes before subtitle. Both are TextView, so only the order at the call site decides
   * which is which.
   */
  public RelativeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RelativeLayout rlTopHeader, View separator, RelativeLayout tableCell,
        TextView title,TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlTopHeader = rlTopHeader;
    this.separator = separator;
    this.tableCell = tableCell;
    this.title = title;
    this.subtitle = subtitle;
  }
}
