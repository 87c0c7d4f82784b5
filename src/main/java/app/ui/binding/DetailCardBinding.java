/*
 * Holds 19 views of a detail card layout as final public fields for a binding subclass to fill in
 * and for callers to reach directly. The constructor lets ViewDataBinding record the component,
 * root and observed field count, then stores each view it is given. The class has no binding
 * logic, fonts or dirty flags; those stay with the subclass that maps the layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Abstract, so it is only ever built through a subclass that supplies every view.
 */
public abstract class DetailCardBinding extends ViewDataBinding
{

    // layout
    @NonNull
    public final LinearLayout tagsContainer;

    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final RelativeLayout bottomLayout;
    @NonNull
    public final RelativeLayout leftLayout;
    @NonNull
    public final RelativeLayout rightLayout;
    @NonNull
    public final RelativeLayout footerLayout;

    // views
    @NonNull
    public final CardView cardView;

    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView addressText;
    @NonNull
    public final TextView phoneText;
    @NonNull
    public final TextView emailText;
    @NonNull
    public final TextView websiteText;
    @NonNull
    public final TextView hoursText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView ratingText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView noteText;

    @NonNull
    public final SimpleDraweeView logoImage;
    @NonNull
    public final SimpleDraweeView avatarImage;

    /**
     * Parameter order is not field order: a subclass must pass views in this sequence, for example
     * avatarImage second and logoImage ninth. Many parameters share a type (five RelativeLayouts,
     * ten TextViews, two SimpleDraweeViews), so a swapped pair compiles and runs but puts views in
     * the wrong fields.
     */
    public DetailCardBinding(Object bindingComponent
                                , @NonNull View root
                                , int localFieldCount
                                , @NonNull CardView cardView
                                , @NonNull SimpleDraweeView avatarImage
                                , @NonNull RelativeLayout headerLayout
                                , @NonNull LinearLayout tagsContainer
                                , @NonNull RelativeLayout leftLayout
                                , @NonNull RelativeLayout rightLayout
                                , @NonNull RelativeLayout bottomLayout
                                , @NonNull RelativeLayout footerLayout
                                , @NonNull SimpleDraweeView logoImage
                                , @NonNull TextView nameText
                                , @NonNull TextView addressText
                                , @NonNull TextView phoneText
                                , @NonNull TextView emailText
                                , @NonNull TextView websiteText
                                , @NonNull TextView hoursText
                                , @NonNull TextView priceText
                                , @NonNull TextView ratingText
                                , @NonNull TextView descriptionText
                                , @NonNull TextView noteText)
    {
        // ViewDataBinding takes the component, root and number of observed local fields before any
        // view is stored.
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.avatarImage = avatarImage;
        this.headerLayout = headerLayout;
        this.tagsContainer = tagsContainer;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.bottomLayout = bottomLayout;
        this.footerLayout = footerLayout;
        this.logoImage = logoImage;
        this.nameText = nameText;
        this.addressText = addressText;
        this.phoneText = phoneText;
        this.emailText = emailText;
        this.websiteText = websiteText;
        this.hoursText = hoursText;
        this.priceText = priceText;
        this.ratingText = ratingText;
        this.descriptionText = descriptionText;
        this.noteText = noteText;
    }
}
