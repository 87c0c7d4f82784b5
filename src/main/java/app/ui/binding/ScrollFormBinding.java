/*
 * Holds public final references to the views of a scrolling form. These are a ProgressBar, a
 * ScrollView, header, title, subtitle and detail texts, left and right LinearLayouts, three
 * RelativeLayout sections, eight numbered text views, and a nested SingleTextBinding4 for a header
 * section. The constructor forwards the component, root view and local field count to
 * ViewDataBinding and stores every other argument by position; it does no binding itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ScrollFormBinding extends ViewDataBinding {
    public final ProgressBar progressBar;
    public final TextView headerText;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView detailText;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;
    public final RelativeLayout topLayout;
    public final RelativeLayout middleLayout;
    public final RelativeLayout bottomLayout;
    public final ScrollView scrollView;
    public final SingleTextBinding4 headerSection;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;
    public final TextView fifthText;
    public final TextView sixthText;
    public final TextView seventhText;
    public final TextView eighthText;

    /**
     * With twenty view arguments, many of them TextViews in a row, the compiler cannot catch two
     * swapped texts, so callers must follow this exact order. The headerSection binding is only
     * stored here; this class neither registers it as contained nor runs its bindings.
     */
    public ScrollFormBinding(Object layoutComponent, View view, int i, ProgressBar progressBar, TextView header, TextView title, TextView subtitle, TextView detail, LinearLayout left, LinearLayout right, RelativeLayout top, RelativeLayout middle, RelativeLayout bottom, ScrollView scrollView, SingleTextBinding4 headerSection, TextView first, TextView second, TextView third, TextView fourth, TextView fifth, TextView sixth, TextView seventh, TextView eighth) {
        super(layoutComponent, view, i);
        this.progressBar = progressBar;
        this.headerText = header;
        this.titleText = title;
        this.subtitleText = subtitle;
        this.detailText = detail;
        this.leftLayout = left;
        this.rightLayout = right;
        this.topLayout = top;
        this.middleLayout = middle;
        this.bottomLayout = bottom;
        this.scrollView = scrollView;
        this.headerSection = headerSection;
        this.firstText = first;
        this.secondText = second;
        this.thirdText = third;
        this.fourthText = fourth;
        this.fifthText = fifth;
        this.sixthText = sixth;
        this.seventhText = seventh;
        this.eighthText = eighth;
    }
}
