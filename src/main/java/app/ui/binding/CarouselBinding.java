/*
 * Holds typed references to the views of a carousel card layout. These are a ViewPager with its
 * CircleIndicator page dots, a CardView, two side images, an auto-resizing title, subtitle and
 * detail texts, and the layouts around them. Each reference is public and final and is set once
 * from the constructor arguments, so a concrete subclass must find each view and pass it in.
 * Nothing here binds data or schedules a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewpager.widget.ViewPager;

import com.valterix.ui.AutoResizeTextView;

import me.relex.circleindicator.CircleIndicator;

public abstract class CarouselBinding extends ViewDataBinding {
    public final CircleIndicator pageIndicator;
    public final CardView cardContainer;
    public final ImageView leftImage;
    public final ImageView rightImage;
    public final LinearLayout bottomContainer;
    public final View divider;
    public final ViewPager viewPager;
    public final PercentRelativeLayout percentLayout;
    public final RelativeLayout topContainer;
    public final RelativeLayout middleContainer;
    public final RelativeLayout bottomLayout;
    public final AutoResizeTextView titleText;
    public final TextView subtitleText;
    public final TextView detailText;

    /**
     * The first three arguments go to ViewDataBinding: the binding component, the root view and
     * the count of observed local fields. The rest are stored by position, so two swapped
     * arguments of the same view type would compile and quietly reach the wrong fields.
     */
    public CarouselBinding(Object layoutComponent, View view, int i, CircleIndicator indicator, CardView card, ImageView left, ImageView right, LinearLayout bottom, View divider, ViewPager viewPager, PercentRelativeLayout percent, RelativeLayout top, RelativeLayout middle, RelativeLayout bottomRoot, AutoResizeTextView title, TextView subtitle, TextView detail) {
        super(layoutComponent, view, i);
        this.pageIndicator = indicator;
        this.cardContainer = card;
        this.leftImage = left;
        this.rightImage = right;
        this.bottomContainer = bottom;
        this.divider = divider;
        this.viewPager = viewPager;
        this.percentLayout = percent;
        this.topContainer = top;
        this.middleContainer = middle;
        this.bottomLayout = bottomRoot;
        this.titleText = title;
        this.subtitleText = subtitle;
        this.detailText = detail;
    }
}
