/*
 * Keeps final references to three nested bindings rather than views: two SwitchRowBinding and one
 * SingleTextBinding4, each assigned once in the constructor. firstView and lastView share a type,
 * so their argument order decides which is which.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ThreeViewBinding extends ViewDataBinding {
    public final SwitchRowBinding firstView;
    public final SingleTextBinding4 middleView;
    public final SwitchRowBinding lastView;

    public ThreeViewBinding(Object component, View rootView, int intSet,
                               SwitchRowBinding firstView, SingleTextBinding4 middleView, SwitchRowBinding lastView) {
        super(component, rootView, intSet);
        this.firstView = firstView;
        this.middleView = middleView;
        this.lastView = lastView;
    }
}
