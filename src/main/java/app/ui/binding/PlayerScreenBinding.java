/*
 * Abstract view holder for a screen with three video player views, a button, images, text and
 * layout containers. It stores each view in a final field in one constructor and leaves all
 * binding work to ViewDataBinding and its subclasses.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

public abstract class PlayerScreenBinding extends ViewDataBinding {

    public final Button actionButton;
    public final ImageView imageLeft;
    public final ImageView imageRight;
    public final ImageView imageCenter;
    public final LinearLayout container;
    public final RelativeLayout layoutTop;
    public final RelativeLayout layoutMiddle;
    public final RelativeLayout layoutBottom;
    public final RelativeLayout layoutExtra;
    public final RelativeLayout layoutFooter;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView descriptionText;
    /**
     * Three separate PlayerView fields; this class attaches no player to any of them.
     */
    public final PlayerView playerPrimary;
    public final PlayerView playerSecondary;
    public final PlayerView playerTertiary;

    public final View divider;
    public final View separator;
    public final View spacer;

    /**
     * Views are assigned to fields strictly by argument position, so a subclass must pass them in
     * this order. Views of the same type, such as the five RelativeLayouts or the three
     * PlayerViews, would compile in any order but land in the wrong fields. The first three
     * arguments go to ViewDataBinding unchanged.
     */
    public PlayerScreenBinding(Object obj, View view, int i, Button button, ImageView imageView, ImageView imageView2, ImageView imageView3, LinearLayout linearLayout, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3, RelativeLayout relativeLayout4, RelativeLayout relativeLayout5, TextView textView, TextView textView2, TextView textView3, PlayerView playerView, PlayerView playerView2, PlayerView playerView3, View view2, View view3, View view4) {
        super(obj, view, i);
        this.actionButton = button;
        this.imageLeft = imageView;
        this.imageRight = imageView2;
        this.imageCenter = imageView3;
        this.container = linearLayout;
        this.layoutTop = relativeLayout;
        this.layoutMiddle = relativeLayout2;
        this.layoutBottom = relativeLayout3;
        this.layoutExtra = relativeLayout4;
        this.layoutFooter = relativeLayout5;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.descriptionText = textView3;
        this.playerPrimary = playerView;
        this.playerSecondary = playerView2;
        this.playerTertiary = playerView3;
        this.divider = view2;
        this.separator = view3;
        this.spacer = view4;
    }
}
