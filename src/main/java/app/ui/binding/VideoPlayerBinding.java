/*
 * Gives typed access to an ExoPlayer PlayerView, an overlay view and title, subtitle and time text
 * views. The constructor forwards the binding component, root and local field count to
 * ViewDataBinding and then stores each view; no data variable is declared, so the class only holds
 * the references.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

public abstract class VideoPlayerBinding extends ViewDataBinding {
        public final TextView titleText;
            public final TextView subtitleText;
            public final TextView timeText;
            public final PlayerView playerView;
            public final View overlayView;
    public VideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
            , TextView subtitleText
            , TextView timeText
            , PlayerView playerView
            , View overlayView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
            this.subtitleText = subtitleText;
            this.timeText = timeText;
            this.playerView = playerView;
            this.overlayView = overlayView;
    }
}
