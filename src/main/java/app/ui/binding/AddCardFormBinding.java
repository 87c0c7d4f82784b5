/*
 * Abstract view holder for a card-entry form layout. It declares one final field per view and
 * fills them all in its single constructor, which a subclass calls after locating the views. It
 * adds no binding logic of its own, so rebind scheduling and dirty tracking stay with
 * ViewDataBinding and any subclass. Two of the fields are themselves bindings of the one-label
 * SingleTextBinding4 type, so the form nests two included layouts.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AddCardFormBinding extends ViewDataBinding {

    public final TextView headerText;
    public final View divider;
    public final ImageView iconLeft;
    public final ImageView iconRight;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final TextView labelFive;
    public final TextView labelSix;
    public final LinearLayout rowOne;
    public final LinearLayout rowTwo;
    public final LinearLayout rowThree;
    public final LinearLayout rowFour;
    public final LinearLayout rowFive;
    public final LinearLayout rowSix;
    public final LinearLayout rowSeven;
    public final RelativeLayout sectionOne;
    public final RelativeLayout sectionTwo;
    public final RelativeLayout sectionThree;
    public final ScrollView scrollView;
    /**
     * These included layouts are held as their own SingleTextBinding4 objects, so a caller reaches
     * the inner view as nameField.labelText rather than through a field here.
     */
    public final SingleTextBinding4 nameField;
    public final SingleTextBinding4 numberField;
    /**
     * Month and year choices come from two Spinner widgets; this class sets no adapter or
     * selection on them.
     */
    public final Spinner monthSpinner;
    public final Spinner yearSpinner;
    public final TextView errorText;
    public final TextView hintText;
    public final TextView footerText;
    public final View bottomDivider;

    /**
     * Arguments are assigned to fields strictly by position, so a subclass must pass views in this
     * exact order. Swapping two TextView arguments still compiles but wires the wrong view to a
     * label field. The first three arguments go to ViewDataBinding unchanged: binding component,
     * layout root and count of observed fields.
     */
    public AddCardFormBinding(Object obj, View view, int i, TextView textView, View view2, ImageView imageView, ImageView imageView2, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout7, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3, ScrollView scrollView, SingleTextBinding4 singleTextBinding, SingleTextBinding4 singleTextBinding2, Spinner spinner, Spinner spinner2, TextView textView8, TextView textView9, TextView textView10, View view3) {
        super(obj, view, i);
        this.headerText = textView;
        this.divider = view2;
        this.iconLeft = imageView;
        this.iconRight = imageView2;
        this.labelOne = textView2;
        this.labelTwo = textView3;
        this.labelThree = textView4;
        this.labelFour = textView5;
        this.labelFive = textView6;
        this.labelSix = textView7;
        this.rowOne = linearLayout;
        this.rowTwo = linearLayout2;
        this.rowThree = linearLayout3;
        this.rowFour = linearLayout4;
        this.rowFive = linearLayout5;
        this.rowSix = linearLayout6;
        this.rowSeven = linearLayout7;
        this.sectionOne = relativeLayout;
        this.sectionTwo = relativeLayout2;
        this.sectionThree = relativeLayout3;
        this.scrollView = scrollView;
        this.nameField = singleTextBinding;
        this.numberField = singleTextBinding2;
        this.monthSpinner = spinner;
        this.yearSpinner = spinner2;
        this.errorText = textView8;
        this.hintText = textView9;
        this.footerText = textView10;
        this.bottomDivider = view3;
    }
}
