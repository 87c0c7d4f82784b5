/*
 * Holds typed references to the views of an animated header screen, so callers reach them through
 * fields instead of searching the view tree. The constructor passes the binding component, root
 * view and observed-field count to ViewDataBinding, then stores each view once in a final field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.iambedant.text.OutlineTextView;

/**
 * Abstract, so only a subclass can create it, and that subclass must find the views and pass them
 * in.
 */
public abstract class AnimatedHeaderBinding extends ViewDataBinding {
    public final OutlineTextView outlinedTitle;
    public final TextView subtitleText;
    /**
     * animationOne and animationTwo have the same type, so swapping their constructor arguments
     * still compiles but makes each field point at the other view.
     */
    public final LottieAnimationView animationOne;
    public final LottieAnimationView animationTwo;
    public final RelativeLayout headerLayout;
    public final LinearLayout bodyLayout;
    public final RelativeLayout footerLayout;
    public final TextView badgeText;
    
    public AnimatedHeaderBinding(final Object bindingComponent, final View root,
        final int localFieldCount, final OutlineTextView outlinedTitle,final TextView subtitleText,final LottieAnimationView animationOne,final LottieAnimationView animationTwo,final RelativeLayout headerLayout,final LinearLayout bodyLayout,final RelativeLayout footerLayout,final TextView badgeText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.outlinedTitle = outlinedTitle;
        this.subtitleText = subtitleText;
        this.animationOne = animationOne;
        this.animationTwo = animationTwo;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.footerLayout = footerLayout;
        this.badgeText = badgeText;
    }
}
