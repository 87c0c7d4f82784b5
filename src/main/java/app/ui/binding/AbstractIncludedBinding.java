/*
 * Wraps a layout whose only exposed part is an included toolbar. The toolbar is held as the nested
 * SingleTextBinding4, so callers reach its views through that binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractIncludedBinding extends ViewDataBinding {

    public final SingleTextBinding4 toolbar;
    public AbstractIncludedBinding(Object bindingComponent, View root, int localFieldCount,
                                      SingleTextBinding4 toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }
}
