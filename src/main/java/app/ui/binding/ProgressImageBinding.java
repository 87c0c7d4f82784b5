/*
 * Exposes an icon ImageView, a ProgressBar and title and subtitle text views as final fields,
 * which the constructor fills after passing the binding component, root and local field count to
 * ViewDataBinding. No data variable is declared, so the views are reached only through these
 * fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressImageBinding extends ViewDataBinding {
        public final ImageView icon;
            public final ProgressBar progressBar;
            public final TextView titleText;
            public final TextView subtitleText;
    public ProgressImageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
            , ProgressBar progressBar
            , TextView titleText
            , TextView subtitleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
            this.progressBar = progressBar;
            this.titleText = titleText;
            this.subtitleText = subtitleText;
    }
}
