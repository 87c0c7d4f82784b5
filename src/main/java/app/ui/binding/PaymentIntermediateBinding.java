/*
 * Declares view references for a payment screen layout, plus two static inflate methods that
 * create the binding for that layout. The three-argument inflate fills in the default
 * DataBindingComponent and delegates to the four-argument one. That one asks
 * ViewDataBinding.inflateInternal to inflate R.layout.layout_valterix_pay_intermediate_screen and
 * build its binding. The constructor stores all 35 views in final fields, so they stay fixed for
 * the life of the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;
import com.iambedant.text.OutlineTextView;
import com.valterix.valterix.R;
import androidx.databinding.DataBindingUtil;

/**
 * Being abstract, it leaves ViewDataBinding's abstract methods, such as executeBindings and
 * setVariable, to a subclass.
 */
public abstract class PaymentIntermediateBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final MaterialCardView materialCard;
    public final CardView cardView;
    public final CoordinatorLayout coordinator;
    public final CollapsingToolbarLayout collapsingToolbar;
    /**
     * lottieOne through lottieFive are LottieAnimationView instances; this class only holds them
     * and never starts or stops an animation.
     */
    public final LottieAnimationView lottieOne;
    public final ImageView imageOne;
    public final ImageView imageTwo;
    public final ImageView imageThree;
    public final ImageView imageFour;
    public final TextView textOne;
    /**
     * outlineText is typed as OutlineTextView, so code using it can call that type's own methods
     * without a cast, unlike the plain TextView fields.
     */
    public final OutlineTextView outlineText;
    public final TextView textTwo;
    public final TextView textThree;
    public final LinearLayout linearOne;
    public final LottieAnimationView lottieTwo;
    public final LottieAnimationView lottieThree;
    public final RelativeLayout relativeOne;
    public final RelativeLayout relativeTwo;
    public final RelativeLayout relativeThree;
    public final RelativeLayout relativeFour;
    public final RelativeLayout relativeFive;
    public final ConstraintLayout constraintOne;
    public final RelativeLayout relativeSix;
    public final LinearLayout linearTwo;
    public final LottieAnimationView lottieFour;
    public final LottieAnimationView lottieFive;
    public final ConstraintLayout constraintTwo;
    public final TextView textFive;
    public final TextView textSix;
    public final TextView textSeven;
    public final TextView textEight;
    public final TextView textNine;
    public final TextView textTen;
    public final TextView textEleven;

    /**
     * The 35 view arguments are assigned one to one to the same-named fields, so their order is
     * the contract. There are ten TextViews, six RelativeLayouts, five LottieAnimationViews, four
     * ImageViews, two LinearLayouts and two ConstraintLayouts, and swapping two of the same type
     * compiles but points a field at the wrong view.
     */
    public PaymentIntermediateBinding(Object component, View rootView, int intSet,
                                         AppBarLayout appBar, MaterialCardView materialCard, CardView cardView,
                                         CoordinatorLayout coordinator, CollapsingToolbarLayout collapsingToolbar,
                                         LottieAnimationView lottieOne, ImageView imageOne, ImageView imageTwo,
                                         ImageView imageThree, ImageView imageFour, TextView textOne,
                                         OutlineTextView outlineText, TextView textTwo, TextView textThree,
                                         LinearLayout linearOne, LottieAnimationView lottieTwo,
                                         LottieAnimationView lottieThree, RelativeLayout relativeOne,
                                         RelativeLayout relativeTwo, RelativeLayout relativeThree, RelativeLayout relativeFour,
                                         RelativeLayout relativeFive, ConstraintLayout constraintOne,
                                         RelativeLayout relativeSix, LinearLayout linearTwo, LottieAnimationView lottieFour,
                                         LottieAnimationView lottieFive, ConstraintLayout constraintTwo, TextView textFive,
                                         TextView textSix, TextView textSeven, TextView textEight,
                                         TextView textNine, TextView textTen, TextView textEleven) {
        // intSet reaches ViewDataBinding as its count of locally observed fields, before any view
        // field is assigned.
        super(component, rootView, intSet);
        this.appBar = appBar;
        this.materialCard = materialCard;
        this.cardView = cardView;
        this.coordinator = coordinator;
        this.collapsingToolbar = collapsingToolbar;
        this.lottieOne = lottieOne;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.textOne = textOne;
        this.outlineText = outlineText;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.linearOne = linearOne;
        this.lottieTwo = lottieTwo;
        this.lottieThree = lottieThree;
        this.relativeOne = relativeOne;
        this.relativeTwo = relativeTwo;
        this.relativeThree = relativeThree;
        this.relativeFour = relativeFour;
        this.relativeFive = relativeFive;
        this.constraintOne = constraintOne;
        this.relativeSix = relativeSix;
        this.linearTwo = linearTwo;
        this.lottieFour = lottieFour;
        this.lottieFive = lottieFive;
        this.constraintTwo = constraintTwo;
        this.textFive = textFive;
        this.textSix = textSix;
        this.textSeven = textSeven;
        this.textEight = textEight;
        this.textNine = textNine;
        this.textTen = textTen;
        this.textEleven = textEleven;
    }

    /**
     * Same as the four-argument form, using DataBindingUtil.getDefaultComponent() as the component.
     */
    public static PaymentIntermediateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent() returns whatever DataBindingUtil.setDefaultComponent() last
        // stored, which is null if it was never called. That value is passed on unchanged as the
        // component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout using the given binding component.
     *
     * @param inflater          The LayoutInflater used to inflate the View.
     * @param root              The parent View of the inflated View.
     * @param attachToRoot      Whether to attach the inflated View to the root View.
     * @param component The binding component used for data binding.
     * @return The binding of the inflated View.
     */
    @Deprecated
    public static PaymentIntermediateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates the layout id through DataBindingUtil and returns the binding
        // created for that layout. The cast relies on that binding being a
        // PaymentIntermediateBinding. When attachToRoot is true and root is not null, the inflated
        // view is added to root; with a null root, attachToRoot has no effect.
        return (PaymentIntermediateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_valterix_pay_intermediate_screen, root, attachToRoot, component);
    }
}
