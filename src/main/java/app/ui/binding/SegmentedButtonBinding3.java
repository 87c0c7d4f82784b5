/*
 * Holds a single final reference to a SegmentedButton, supplied by a concrete subclass from the
 * inflated layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.valterix.ui.segmentedbutton.SegmentedButton;

public abstract class SegmentedButtonBinding3 extends ViewDataBinding {

    @NonNull
    public final SegmentedButton segmentedButton;

    /**
     * ViewDataBinding is initialised before the field is stored.
     */
    public SegmentedButtonBinding3(Object _bindingComponent, View _root, int _localFieldCount,
            SegmentedButton segmentedButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.segmentedButton = segmentedButton;
    }

}
