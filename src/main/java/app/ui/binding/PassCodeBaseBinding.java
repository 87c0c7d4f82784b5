/*
 * Abstract data-binding holder for a pass-code screen: an EditText, four ImageView slots, a title
 * text and a plain View, all final. PassCodeBinding3 fills them from a ten-slot view array.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PassCodeBaseBinding extends ViewDataBinding {

  // views
    public final EditText edPassCode;
    public final ImageView img1;
    public final ImageView img2;
    public final ImageView img3;
    public final ImageView img4;
    public final TextView titleText;
    public final View view;

  /**
   * img1 to img4 are passed in order here; PassCodeBinding3 takes them from slots 5, 6, 8 and 9 of
   * its array.
   */
  public PassCodeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EditText edPassCode, ImageView img1, ImageView img2, ImageView img3, ImageView img4,
        TextView titleText, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edPassCode = edPassCode;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.img4 = img4;
    this.titleText = titleText;
    this.view = view;
  }
}
