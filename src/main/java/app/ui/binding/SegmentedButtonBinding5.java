/*
 * Keeps one final reference, to a SegmentedButton, stored after the component, root view and
 * intSet go to ViewDataBinding; a subclass provides the button.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valterix.ui.segmentedbutton.SegmentedButton;

public abstract class SegmentedButtonBinding5 extends ViewDataBinding {
    public final SegmentedButton segmentedButton;

    public SegmentedButtonBinding5(Object component, View rootView, int intSet,
                                      SegmentedButton segmentedButton) {
        super(component, rootView, intSet);
        this.segmentedButton = segmentedButton;
    }
}
