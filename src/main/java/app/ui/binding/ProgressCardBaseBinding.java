/*
 * Abstract data-binding holder for a card with a ProgressBar. It keeps final references to the
 * card, two images, a text column, three RelativeLayout sections and two text views, one an
 * AutoResizeTextView. A subclass supplies the mapped views to the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.valterix.ui.AutoResizeTextView;

public abstract class ProgressCardBaseBinding extends ViewDataBinding {

  // views
    public final CardView cvMain;
    public final ImageView imgArrow;
    public final ImageView imageView5;
    public final LinearLayout linearText;
    public final ProgressBar progressBar;
    public final RelativeLayout relativeFirst;
    public final RelativeLayout relativeSecond;
    public final RelativeLayout relativeThird;
    public final TextView tv1;
    public final AutoResizeTextView tvDescription;

  /**
   * The three RelativeLayout arguments sit in a row as relativeFirst, relativeSecond and
   * relativeThird. They share a type, so only their position decides which field each lands in.
   */
  public ProgressCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CardView cvMain, ImageView imgArrow, ImageView imageView5, LinearLayout linearText,
        ProgressBar progressBar, RelativeLayout relativeFirst, RelativeLayout relativeSecond,
        RelativeLayout relativeThird, TextView tv1, AutoResizeTextView tvDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvMain = cvMain;
    this.imgArrow = imgArrow;
    this.imageView5 = imageView5;
    this.linearText = linearText;
    this.progressBar = progressBar;
    this.relativeFirst = relativeFirst;
    this.relativeSecond = relativeSecond;
    this.relativeThird = relativeThird;
    this.tv1 = tv1;
    this.tvDescription = tvDescription;
  }
}
