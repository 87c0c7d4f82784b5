/*
 * Abstract holder for a player screen: three text views, an ExoPlayer PlayerView and an overlay
 * view, kept in final public fields that the constructor sets once. Subclasses pass in the views
 * in the constructor's parameter order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

public abstract class PlayerLayoutBinding extends ViewDataBinding {

    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView descriptionText;
    public final PlayerView playerView;
    public final View overlay;

    public PlayerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText, TextView subtitleText, TextView descriptionText, PlayerView playerView
        , View overlay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.playerView = playerView;
        this.overlay = overlay;
    }

}
