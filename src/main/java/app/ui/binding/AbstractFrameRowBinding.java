/*
 * Exposes a row with an icon inside a frame and a text label as public final fields. The
 * constructor assigns them once from views a subclass has already resolved.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractFrameRowBinding extends ViewDataBinding {

    public final FrameLayout iconFrame;
    public final ImageView iconImage;
    public final RelativeLayout rowContainer;
    public final TextView rowText;
    /**
     * Arguments are positional: the icon image comes first and the frame last, following this list
     * rather than the field order.
     */
    public AbstractFrameRowBinding(Object bindingComponent, View root, int localFieldCount,

                                      ImageView iconImage, RelativeLayout rowContainer, TextView rowText,
                                      FrameLayout iconFrame) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.rowContainer = rowContainer;
        this.rowText = rowText;
        this.iconFrame = iconFrame;
    }
}
