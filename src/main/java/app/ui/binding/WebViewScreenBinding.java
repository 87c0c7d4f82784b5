/*
 * Gives direct access to the views of a web content screen: three FrameLayouts, two
 * RelativeLayouts, three plain Views, an ImageView, two TextViews, the toolbar, the header and the
 * web view. The constructor passes the component, root view and intSet to ViewDataBinding before
 * storing the views. This class doesn't load pages or configure the web view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.RibbonsHeaderView;
import com.valterix.ui.ValterixWebView;

/**
 * View references for a screen with a Toolbar, a RibbonsHeaderView and a ValterixWebView. All
 * fields are final and set only in the constructor.
 */
public abstract class WebViewScreenBinding extends ViewDataBinding {

    public final FrameLayout frameOne;
    public final FrameLayout frameTwo;
    public final FrameLayout frameThree;
    public final View viewOne;
    public final ImageView imageView;
    public final RelativeLayout relativeOne;
    public final RelativeLayout relativeTwo;
    public final Toolbar toolbar;
    public final View viewTwo;
    public final View viewThree;
    public final TextView titleText;
    public final RibbonsHeaderView ribbonsHeader;
    public final TextView subtitleText;
    /**
     * webView is typed as ValterixWebView, so that type's own methods can be called on it without
     * a cast.
     */
    public final ValterixWebView webView;

    /**
     * Arguments map by position. frameOne to frameThree, viewOne to viewThree, relativeOne and
     * relativeTwo, and titleText and subtitleText each share a type, so swapping two of them
     * compiles but binds the wrong view.
     */
    public WebViewScreenBinding(Object component, View rootView, int intSet,
                                   FrameLayout frameOne, FrameLayout frameTwo, FrameLayout frameThree,
                                   View viewOne, ImageView imageView, RelativeLayout relativeOne,
                                   RelativeLayout relativeTwo, Toolbar toolbar, View viewTwo, View viewThree,
                                   TextView titleText, RibbonsHeaderView ribbonsHeader, TextView subtitleText,
                                   ValterixWebView webView) {
        super(component, rootView, intSet);
        this.frameOne = frameOne;
        this.frameTwo = frameTwo;
        this.frameThree = frameThree;
        this.viewOne = viewOne;
        this.imageView = imageView;
        this.relativeOne = relativeOne;
        this.relativeTwo = relativeTwo;
        this.toolbar = toolbar;
        this.viewTwo = viewTwo;
        this.viewThree = viewThree;
        this.titleText = titleText;
        this.ribbonsHeader = ribbonsHeader;
        this.subtitleText = subtitleText;
        this.webView = webView;
    }
}
