/*
 * Abstract base that holds 22 views of an offer carousel layout as final public fields:
 * containers, a ViewPager with a CircleIndicator, two ProgressBars, dividers, images and three
 * text views. A binding subclass supplies every view through the single constructor. That
 * constructor first lets ViewDataBinding record the component, root and observed field count, then
 * stores each view. No fonts, dirty flags or binding steps live here, so any change to how the
 * views are filled belongs in the subclass that maps the layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.ui.AutoResizeTextView;

import me.relex.circleindicator.CircleIndicator;

public abstract class OfferCarouselBinding extends ViewDataBinding
{

    // layout
    @NonNull
    public final PercentRelativeLayout rootLayout;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final RelativeLayout leftPanel;
    @NonNull
    public final RelativeLayout rightPanel;
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final LinearLayout dotsContainer;
    @NonNull
    public final LinearLayout listContainer;

    // views
    @NonNull
    public final ViewPager pager;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final View topDivider;
    @NonNull
    public final View bottomDivider;

    @NonNull
    public final CircleIndicator indicator;
    @NonNull
    public final CardView cardContainer;
    @NonNull
    public final ImageView leftImage;
    @NonNull
    public final ImageView rightImage;
    @NonNull
    public final SimpleDraweeView avatarImage;
    @NonNull
    public final SimpleDraweeView bannerImage;
    @NonNull
    public final AutoResizeTextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView priceText;

    /**
     * Parameter order differs from field order. For example, rootLayout is ninth, after the
     * dividers, and leftPanel and rightPanel come last, apart from the other three
     * RelativeLayouts. Many parameters share a type (five RelativeLayouts, four ImageViews
     * counting Drawee views, two ProgressBars, two Views, two LinearLayouts), so a subclass that
     * swaps same-typed arguments compiles and runs but binds views to the wrong fields.
     */
    public OfferCarouselBinding(Object bindingComponent, @NonNull View root, int localFieldCount
            , @NonNull CircleIndicator indicator
            , @NonNull CardView cardContainer
            , @NonNull ImageView leftImage
            , @NonNull ImageView rightImage
            , @NonNull LinearLayout dotsContainer
            , @NonNull LinearLayout listContainer
            , @NonNull View topDivider
            , @NonNull View bottomDivider
            , @NonNull PercentRelativeLayout rootLayout
            , @NonNull ViewPager pager
            , @NonNull ProgressBar progressBar
            , @NonNull ProgressBar loadingBar
            , @NonNull RelativeLayout headerLayout
            , @NonNull RelativeLayout contentLayout
            , @NonNull RelativeLayout footerLayout
            , @NonNull SimpleDraweeView avatarImage
            , @NonNull SimpleDraweeView bannerImage
            , @NonNull AutoResizeTextView titleText
            , @NonNull TextView subtitleText
            , @NonNull TextView priceText
            , @NonNull RelativeLayout leftPanel
            , @NonNull RelativeLayout rightPanel)
    {
        // ViewDataBinding must be set up with the component, root and observed field count before
        // the views are stored.
        super(bindingComponent, root, localFieldCount);
        this.indicator = indicator;
        this.cardContainer = cardContainer;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.dotsContainer = dotsContainer;
        this.listContainer = listContainer;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.rootLayout = rootLayout;
        this.pager = pager;
        this.progressBar = progressBar;
        this.loadingBar = loadingBar;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.avatarImage = avatarImage;
        this.bannerImage = bannerImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
    }
}
