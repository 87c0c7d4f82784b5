/*
 * Abstract holder for a layout made of a LinearLayout container and a RadioGroup, both stored once
 * in final fields by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.databinding.ViewDataBinding;

public abstract class LinearRadioBinding extends ViewDataBinding {
  public final LinearLayout container;

  public final RadioGroup radioGroup;

  public LinearRadioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, RadioGroup radioGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.radioGroup = radioGroup;
  }
}
