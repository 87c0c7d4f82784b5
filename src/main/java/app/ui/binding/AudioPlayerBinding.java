/*
 * Holds direct references to the views of an audio player card so callers reach them without
 * looking each one up by id, plus a slot for a PaymentViewModel. A subclass supplies the view
 * instances through the constructor, which hands the binding component, root view and local field
 * count to ViewDataBinding before storing each view in a final field. setViewModel is abstract, so
 * a concrete subclass decides how assigning the view model leads to a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.cart.viewmodel.PaymentViewModel;

public abstract class AudioPlayerBinding extends ViewDataBinding {
        public final CardView card;
            public final View divider;
            public final ImageView playIcon;
            public final ImageView pauseIcon;
            public final ImageView stopIcon;
            public final RelativeLayout leftPanel;
            public final LinearLayout progressPanel;
            public final RelativeLayout rightPanel;
            public final RelativeLayout bottomPanel;
            public final SeekBar progressBar;
            public final TextView currentTimeText;
            public final TextView durationText;
            public final TextView titleText;
    /**
     * Non-final so that a subclass's setViewModel can assign it after construction.
     */
    public PaymentViewModel viewModel;
    public AudioPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CardView card
            , View divider
            , ImageView playIcon
            , ImageView pauseIcon
            , ImageView stopIcon
            , RelativeLayout leftPanel
            , LinearLayout progressPanel
            , RelativeLayout rightPanel
            , RelativeLayout bottomPanel
            , SeekBar progressBar
            , TextView currentTimeText
            , TextView durationText
            , TextView titleText
        ) {
        // _localFieldCount tells ViewDataBinding how many observable fields a subclass will
        // register for change tracking, so the super call must come before anything else.
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
            this.divider = divider;
            this.playIcon = playIcon;
            this.pauseIcon = pauseIcon;
            this.stopIcon = stopIcon;
            this.leftPanel = leftPanel;
            this.progressPanel = progressPanel;
            this.rightPanel = rightPanel;
            this.bottomPanel = bottomPanel;
            this.progressBar = progressBar;
            this.currentTimeText = currentTimeText;
            this.durationText = durationText;
            this.titleText = titleText;
    }
    public abstract void setViewModel(PaymentViewModel viewModel);
}
