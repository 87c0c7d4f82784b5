/*
 * Abstract base binding that stores seven views supplied by a subclass constructor as public final
 * fields: a ViewPager, three ImageViews, an indicator LinearLayout, a bottom RelativeLayout and a
 * label. It adds no binding logic of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class ViewPagerBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final LinearLayout indicatorLayout;

    @NonNull
    public final TextView pageLabel;

    @NonNull
    public final ViewPager pager;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final ImageView thirdImage;

    public ViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView firstImage, ImageView secondImage, ImageView thirdImage,
        LinearLayout indicatorLayout, RelativeLayout bottomLayout, TextView pageLabel,
        ViewPager pager) {
        // The three ImageView parameters come first, in first, second, third order; swapping them
        // in a subclass call would still compile.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.indicatorLayout = indicatorLayout;
        this.bottomLayout = bottomLayout;
        this.pageLabel = pageLabel;
        this.pager = pager;
    }
}
