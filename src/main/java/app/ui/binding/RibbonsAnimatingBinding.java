/*
 * Holds the views of an animated ribbons card, namely a CardView with a container, left, center
 * and right panels, two icons, a ProgressBar, a caption and an AutoResizeTextView for the ribbon
 * text, and inflates it from R.layout.ribbons_animating_view. The three-argument inflate uses the
 * default component and delegates to the four-argument form, which calls
 * ViewDataBinding.inflateInternal with the layout id and casts the result. The constructor
 * forwards the binding component, root and local field count to ViewDataBinding before assigning
 * the views, and no data variable is declared.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import com.valterix.ui.AutoResizeTextView;
import androidx.databinding.DataBindingUtil;

public abstract class RibbonsAnimatingBinding extends ViewDataBinding {
        public final CardView card;
            public final RelativeLayout container;
            public final ImageView iconOne;
            public final ImageView iconTwo;
            public final ProgressBar progress;
            public final RelativeLayout leftPanel;
            public final RelativeLayout centerPanel;
            public final RelativeLayout rightPanel;
            public final TextView captionText;
            public final AutoResizeTextView ribbonText;
    public RibbonsAnimatingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CardView card
            , RelativeLayout container
            , ImageView iconOne
            , ImageView iconTwo
            , ProgressBar progress
            , RelativeLayout leftPanel
            , RelativeLayout centerPanel
            , RelativeLayout rightPanel
            , TextView captionText
            , AutoResizeTextView ribbonText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
            this.container = container;
            this.iconOne = iconOne;
            this.iconTwo = iconTwo;
            this.progress = progress;
            this.leftPanel = leftPanel;
            this.centerPanel = centerPanel;
            this.rightPanel = rightPanel;
            this.captionText = captionText;
            this.ribbonText = ribbonText;
    }
    public static RibbonsAnimatingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // This overload passes a component obtained from DataBindingUtil.getDefaultComponent() to the four-argument version.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RibbonsAnimatingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // When attachToRoot is true and root is non-null, the inflated layout is added to root;
        // otherwise root at most supplies layout parameters.
        return (RibbonsAnimatingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ribbons_animating_view, root, attachToRoot, bindingComponent);
    }
}
