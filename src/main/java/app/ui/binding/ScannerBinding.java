/*
 * Holds final references to the views of a scanner layout: the camera preview and graphic overlay
 * views, a ViewPager with a CircleIndicator, and the cards, layouts, images and texts around them.
 * The constructor hands the component, root view and intSet to ViewDataBinding and stores each
 * view once. The class only keeps the references: it doesn't attach the indicator to the pager,
 * start the preview or draw on the overlay.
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

import com.valterix.valterix.vision.CameraSourcePreview;
import com.valterix.valterix.vision.GraphicOverlay;

import me.relex.circleindicator.CircleIndicator;

/**
 * Being abstract, it leaves ViewDataBinding's abstract methods and the supply of the inflated
 * views to a subclass.
 */
public abstract class ScannerBinding extends ViewDataBinding {
    public final CircleIndicator pageIndicator;
    public final CardView cardView;
    public final GraphicOverlay graphicOverlay;
    public final ImageView imageOne;
    public final ImageView imageTwo;
    public final ImageView imageThree;
    public final ImageView imageFour;
    /**
     * viewOne, viewTwo and viewThree are typed as plain View, so only View methods are available
     * on them without a cast.
     */
    public final View viewOne;
    public final LinearLayout linearOne;
    public final LinearLayout linearTwo;
    public final View viewTwo;
    public final ViewPager viewPager;
    public final CameraSourcePreview cameraPreview;
    /**
     * percentLayout is a PercentRelativeLayout, whose children can be sized as percentages of it.
     */
    public final PercentRelativeLayout percentLayout;
    public final View viewThree;
    public final CardView cardTwo;
    public final RelativeLayout relativeOne;
    public final RelativeLayout relativeTwo;
    public final RelativeLayout relativeThree;
    public final RelativeLayout relativeFour;
    public final TextView textOne;
    public final TextView textTwo;
    public final TextView textThree;
    public final TextView textFour;
    public final TextView textFive;
    public final TextView textSix;

    /**
     * Views are assigned by position. Four ImageViews, four RelativeLayouts, six TextViews, three
     * plain Views, two LinearLayouts and two CardViews each share a type, so swapping two
     * arguments of one type compiles yet binds the wrong view.
     */
    public ScannerBinding(Object component, View rootView, int intSet,
                             CircleIndicator pageIndicator, CardView cardView,
                             GraphicOverlay graphicOverlay,
                             ImageView imageOne, ImageView imageTwo, ImageView imageThree, ImageView imageFour,
                             View viewOne, LinearLayout linearOne, LinearLayout linearTwo, View viewTwo,
                             ViewPager viewPager, CameraSourcePreview cameraPreview,
                             PercentRelativeLayout percentLayout, View viewThree,
                             CardView cardTwo, RelativeLayout relativeOne, RelativeLayout relativeTwo,
                             RelativeLayout relativeThree, RelativeLayout relativeFour, TextView textOne, TextView textTwo,
                             TextView textThree, TextView textFour, TextView textFive, TextView textSix) {
        // intSet reaches ViewDataBinding as its count of observed local fields, before any view
        // field is set.
        super(component, rootView, intSet);
        this.pageIndicator = pageIndicator;
        this.cardView = cardView;
        this.graphicOverlay = graphicOverlay;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.viewOne = viewOne;
        this.linearOne = linearOne;
        this.linearTwo = linearTwo;
        this.viewTwo = viewTwo;
        this.viewPager = viewPager;
        this.cameraPreview = cameraPreview;
        this.percentLayout = percentLayout;
        this.viewThree = viewThree;
        this.cardTwo = cardTwo;
        this.relativeOne = relativeOne;
        this.relativeTwo = relativeTwo;
        this.relativeThree = relativeThree;
        this.relativeFour = relativeFour;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
    }
}
