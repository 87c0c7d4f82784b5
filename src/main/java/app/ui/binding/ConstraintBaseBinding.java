/*
 * Abstract data-binding holder for a constraint-based layout with a heading row, two side images
 * and several labels. Besides plain views, it keeps rowText as an ImageRowBinding object rather
 * than a view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ConstraintBaseBinding extends ViewDataBinding {

  // views
    public final ConstraintLayout constraint;
    public final ImageView imgLeft;
    public final ImageView imgRight;
    public final TextView keyLabel;
    public final TextView labelLabel;
    public final RelativeLayout rlTop;
    public final RelativeLayout rowHeading;
    public final ImageRowBinding rowText;
    public final TextView tvTitle,subtitle;

  /**
   * The last two arguments are tvTitle, then subtitle. Both are TextView, so swapping them at a
   * call site compiles without error and puts each view in the other field.
   */
  public ConstraintBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout constraint, ImageView imgLeft, ImageView imgRight, TextView keyLabel,
        TextView labelLabel, RelativeLayout rlTop, RelativeLayout rowHeading,
        ImageRowBinding rowText, TextView tvTitle,TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraint = constraint;
    this.imgLeft = imgLeft;
    this.imgRight = imgRight;
    this.keyLabel = keyLabel;
    this.labelLabel = labelLabel;
    this.rlTop = rlTop;
    this.rowHeading = rowHeading;
    this.rowText = rowText;
    this.tvTitle = tvTitle;
    this.subtitle = subtitle;
  }
}
