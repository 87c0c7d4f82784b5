/*
 * Abstract data-binding holder for a card layout. It keeps final references to the card
 * containers, an image area, an info area and several text views, one of them an
 * AutoResizeTextView. A subclass maps the inflated views and hands them to the constructor, which
 * fixes them for the life of the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.valterix.ui.AutoResizeTextView;

public abstract class CardBaseBinding extends ViewDataBinding {

  // views
    public final TextView addButton;
    public final CardView cardView;
    public final CardView cvMain;
    public final RelativeLayout imageViewRL;
    public final ImageView img;
    public final RelativeLayout infoAreaRL;
    public final View view;
    public final TextView tvDesc;
    public final AutoResizeTextView tvDescription;
    public final TextView tvFirst;
    public final TextView tvSecond;

  /**
   * The fields are assigned by name, but callers pass views by position. Two CardView slots and
   * two RelativeLayout slots share a type, so swapping them at a call site compiles but binds the
   * wrong view.
   */
  public CardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView addButton, CardView cardView, CardView cvMain, RelativeLayout imageViewRL,
        ImageView img, RelativeLayout infoAreaRL, View view, TextView tvDesc,
        AutoResizeTextView tvDescription, TextView tvFirst, TextView tvSecond) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addButton = addButton;
    this.cardView = cardView;
    this.cvMain = cvMain;
    this.imageViewRL = imageViewRL;
    this.img = img;
    this.infoAreaRL = infoAreaRL;
    this.view = view;
    this.tvDesc = tvDesc;
    this.tvDescription = tvDescription;
    this.tvFirst = tvFirst;
    this.tvSecond = tvSecond;
  }
}
