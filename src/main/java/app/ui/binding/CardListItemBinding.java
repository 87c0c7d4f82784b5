/*
 * Holds final references to the views of a card list item: an avatar, four text views, two columns
 * and a frame. The constructor passes the binding component, root and observed-field count to
 * ViewDataBinding, then assigns each view to the field of the same name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CardListItemBinding extends ViewDataBinding {
    public final ImageView avatarImage;
    public final TextView nameText;
    public final TextView subtitleText;
    /**
     * leftColumn and rightColumn are both LinearLayout, and nameText, subtitleText, timeText and
     * dateText are all TextView. Views are matched only by parameter position, so arguments must
     * follow the parameter list exactly.
     */
    public final LinearLayout leftColumn;
    public final LinearLayout rightColumn;
    public final TextView timeText;
    public final TextView dateText;
    public final FrameLayout frameContainer;
    
    public CardListItemBinding(final Object bindingComponent, final View root,
        final int localFieldCount, final ImageView avatarImage,final TextView nameText,final TextView subtitleText,final LinearLayout leftColumn,final LinearLayout rightColumn,final TextView timeText,final TextView dateText,final FrameLayout frameContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.subtitleText = subtitleText;
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
        this.timeText = timeText;
        this.dateText = dateText;
        this.frameContainer = frameContainer;
    }
}
