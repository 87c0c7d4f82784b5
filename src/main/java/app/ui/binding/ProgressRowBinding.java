/*
 * Holds final references to a row's ProgressBar, its RelativeLayout root and its title and
 * subtitle text views. The constructor stores them after the component, root view and local field
 * count go to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressRowBinding extends ViewDataBinding {
    public final ProgressBar progressBar;
    public final RelativeLayout rootLayout;
    public final TextView titleText;
    public final TextView subtitleText;

    public ProgressRowBinding(Object layoutComponent, View view, int i, ProgressBar progressBar, RelativeLayout root, TextView title, TextView subtitle) {
        super(layoutComponent, view, i);
        this.progressBar = progressBar;
        this.rootLayout = root;
        this.titleText = title;
        this.subtitleText = subtitle;
    }
}
