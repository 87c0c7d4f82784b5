/*
 * Abstract base that holds one TouchImageView for a binding subclass, after passing the component,
 * root and observed field count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.view.TouchImageView;

public abstract class ZoomImageBinding extends ViewDataBinding
{

    // views
    @NonNull
    public final TouchImageView touchImage;

    public ZoomImageBinding(Object bindingComponent, @NonNull View root, int localFieldCount, @NonNull TouchImageView touchImage)
    {
        super(bindingComponent, root, localFieldCount);
        this.touchImage = touchImage;
    }
}
