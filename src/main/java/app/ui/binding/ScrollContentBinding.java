/*
 * Holds final references to a ScrollView and two LinearLayouts, which a concrete subclass maps
 * from the layout and passes to the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ScrollContentBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout topContainer;

    @NonNull
    public final LinearLayout bottomContainer;

    @NonNull
    public final ScrollView scrollView;

    /**
     * Initialises ViewDataBinding, then stores the three views unchanged.
     */
    public ScrollContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout topContainer, LinearLayout bottomContainer, ScrollView scrollView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.scrollView = scrollView;
    }

}
