/*
 * Abstract base that keeps references to a card's layout, an ImageView, a Drawee photo view and
 * two reward text views for a binding subclass. Its constructor passes the component, root and
 * observed field count to ViewDataBinding and stores each view; there is no binding logic of its
 * own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class ImageCardBinding extends ViewDataBinding
{

    // layout
    @NonNull
    public final RelativeLayout cardLayout;

    // views
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final SimpleDraweeView photoImage;
    @NonNull
    public final TextView rewardAmountText;
    @NonNull
    public final TextView rewardLabelText;

    /**
     * The RelativeLayout parameter layoutTileRewardDealsCard is stored as cardLayout and comes
     * third, after the two image views. The two TextViews must be passed amount first, then label.
     */
    public ImageCardBinding(Object bindingComponent, @NonNull View root, int localFieldCount, @NonNull ImageView imageView, @NonNull SimpleDraweeView photoImage, @NonNull RelativeLayout layoutTileRewardDealsCard, @NonNull TextView rewardAmountText, @NonNull TextView rewardLabelText)
    {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.photoImage = photoImage;
        this.cardLayout = layoutTileRewardDealsCard;
        this.rewardAmountText = rewardAmountText;
        this.rewardLabelText = rewardLabelText;
    }
}
