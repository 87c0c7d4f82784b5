/*
 * Abstract data-binding holder that exposes the views of a form layout as final public fields: a
 * submit button, an edit field, an error text and their containers. Callers reach them without
 * lookups.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonFormBaseBinding extends ViewDataBinding {

  // views
    public final Button btnSubmit;
    public final EditText editText;
    public final ImageView imageView;
    public final LinearLayout linearInput;
    public final CardView mCardView;
    public final TextView tv1;
    public final TextView tvError;

  /**
   * Passes the first three arguments to ViewDataBinding and stores each view as given, with no
   * null check, so a subclass must supply every view it maps.
   */
  public ButtonFormBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnSubmit, EditText editText, ImageView imageView, LinearLayout linearInput,
        CardView mCardView, TextView tv1, TextView tvError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.editText = editText;
    this.imageView = imageView;
    this.linearInput = linearInput;
    this.mCardView = mCardView;
    this.tv1 = tv1;
    this.tvError = tvError;
  }
}
