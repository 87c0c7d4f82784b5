/*
 * Keeps references to an ImageView and a LinearLayout for a row layout, storing them after the
 * constructor hands the binding component, root and local field count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ImageRowBinding2 extends ViewDataBinding {
        public final ImageView imageView;
            public final LinearLayout containerLayout;
    public ImageRowBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView
            , LinearLayout containerLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
            this.containerLayout = containerLayout;
    }
}
