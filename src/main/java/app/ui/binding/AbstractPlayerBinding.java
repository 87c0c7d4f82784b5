/*
 * Exposes a video PlayerView, an overlay view, and title, subtitle and footer texts as public
 * final fields that a subclass fills once at construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

public abstract class AbstractPlayerBinding extends ViewDataBinding {

    public final TextView footerText;
    public final View overlayView;
    public final PlayerView playerView;
    public final TextView subtitleText;
    public final TextView titleText;
    /**
     * The TextViews are taken in the order footer, subtitle, title. Since they share a type, a
     * caller passing them in another order still compiles but mislabels them.
     */
    public AbstractPlayerBinding(Object bindingComponent, View root, int localFieldCount,

                                    TextView footerText, TextView subtitleText, TextView titleText,
                                    PlayerView playerView, View overlayView) {
        super(bindingComponent, root, localFieldCount);
        this.footerText = footerText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.playerView = playerView;
        this.overlayView = overlayView;
    }
}
