/*
 * Holds eleven views of a card that has a top panel, an image, a thumbnail, a divider, text views
 * and a slider row between start and end panels. The constructor passes the binding component,
 * root and observable count to ViewDataBinding and stores each view in a final public field. A
 * subclass constructor supplies the views. The class binds no data itself.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SeekBarCardBinding extends ViewDataBinding {

    /**
     * Each view parameter is assigned to the like-named field with no null check, so a missing
     * view surfaces only when that field is used.
     */
    public SeekBarCardBinding(Object bindingComponent, View root_, int localFieldCount, View divider, android.widget.ImageView thumbnail, android.widget.RelativeLayout topPanel, android.widget.RelativeLayout startPanel, android.widget.RelativeLayout endPanel, android.widget.RelativeLayout sliderContainer, android.widget.SeekBar seekBar, com.facebook.drawee.view.SimpleDraweeView cardImage, android.widget.TextView title, android.widget.TextView subtitle, android.widget.TextView value) {
        super(bindingComponent, root_, localFieldCount);
        this.divider = divider;
        this.thumbnail = thumbnail;
        this.topPanel = topPanel;
        this.startPanel = startPanel;
        this.endPanel = endPanel;
        this.sliderContainer = sliderContainer;
        this.seekBar = seekBar;
        this.cardImage = cardImage;
        this.title = title;
        this.subtitle = subtitle;
        this.value = value;
    }
    public final android.widget.ImageView thumbnail;
    public final android.widget.TextView title;
    public final android.widget.RelativeLayout endPanel;
    public final android.view.View divider;
    public final com.facebook.drawee.view.SimpleDraweeView cardImage;
    public final android.widget.RelativeLayout sliderContainer;
    public final android.widget.SeekBar seekBar;
    public final android.widget.TextView value;
    public final android.widget.RelativeLayout topPanel;
    public final android.widget.TextView subtitle;
    public final android.widget.RelativeLayout startPanel;
}
