/*
 * Holds final references to each view of a profile edit form: the container and scroll area, ten
 * text inputs, eight images, seven text views, four relative layouts, a button row, a card, a
 * spinner and two SingleTextBinding4 objects. The constructor passes the binding component, root
 * and observed-field count to ViewDataBinding, then stores each argument in the field of the same
 * name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract, so only a subclass can construct it, and that subclass supplies every view.
 */
public abstract class ProfileEditBinding extends ViewDataBinding {
    public final RelativeLayout container;
    public final TextView titleText;
    /**
     * The ten EditText parameters share one type, so the compiler cannot catch two swapped
     * arguments. For example, passing the email box where surnameInput is expected leaves
     * surnameInput pointing at the email box.
     */
    public final EditText nameInput;
    public final EditText surnameInput;
    public final EditText emailInput;
    public final EditText phoneInput;
    public final EditText addressInput;
    public final EditText cityInput;
    public final EditText postcodeInput;
    public final EditText countyInput;
    public final EditText countryInput;
    public final EditText notesInput;
    /**
     * The eight ImageView fields carry the same risk as the inputs: they are matched only by
     * position.
     */
    public final ImageView avatarImage;
    public final ImageView coverImage;
    public final ImageView badgeImage;
    public final ImageView statusImage;
    public final ImageView flagImage;
    public final ImageView closeButtonIcon;
    public final ImageView backIcon;
    public final ImageView helpIcon;
    public final LinearLayout buttonRow;
    public final TextView subtitleText;
    public final RelativeLayout footerLayout;
    public final CardView profileCard;
    public final RelativeLayout headerLayout;
    public final RelativeLayout bodyLayout;
    public final ScrollView scrollArea;
    /**
     * firstInclude and secondInclude have the same type, so their order in the call decides which
     * object each name refers to.
     */
    public final SingleTextBinding4 firstInclude;
    public final SingleTextBinding4 secondInclude;
    public final Spinner countrySpinner;
    /**
     * labelOne to labelFive, together with titleText and subtitleText, make seven TextView
     * parameters that are matched only by position.
     */
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final TextView labelFive;
    
    /**
     * The parameters follow field order and end with bodyLayout, scrollArea, the two includes, the
     * spinner and the five labels. A subclass call must pass its arguments in exactly this
     * sequence.
     */
    public ProfileEditBinding(final Object bindingComponent, final View root,
        final int localFieldCount, final RelativeLayout container,final TextView titleText,final EditText nameInput,final EditText surnameInput,final EditText emailInput,final EditText phoneInput,final EditText addressInput,final EditText cityInput,final EditText postcodeInput,final EditText countyInput,final EditText countryInput,final EditText notesInput,final ImageView avatarImage,final ImageView coverImage,final ImageView badgeImage,final ImageView statusImage,final ImageView flagImage,final ImageView closeButtonIcon,final ImageView backIcon,final ImageView helpIcon,final LinearLayout buttonRow,final TextView subtitleText,final RelativeLayout footerLayout,final CardView profileCard,final RelativeLayout headerLayout,
        final RelativeLayout bodyLayout,final ScrollView scrollArea, final SingleTextBinding4 firstInclude, final SingleTextBinding4 secondInclude, final Spinner countrySpinner, final TextView labelOne, final TextView labelTwo, final TextView labelThree, final TextView labelFour, final TextView labelFive
    ) {
        // super() has to come first. The fields are assigned after it, and because they are final
        // they never change afterwards.
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.titleText = titleText;
        this.nameInput = nameInput;
        this.surnameInput = surnameInput;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
        this.addressInput = addressInput;
        this.cityInput = cityInput;
        this.postcodeInput = postcodeInput;
        this.countyInput = countyInput;
        this.countryInput = countryInput;
        this.notesInput = notesInput;
        this.avatarImage = avatarImage;
        this.coverImage = coverImage;
        this.badgeImage = badgeImage;
        this.statusImage = statusImage;
        this.flagImage = flagImage;
        this.closeButtonIcon = closeButtonIcon;
        this.backIcon = backIcon;
        this.helpIcon = helpIcon;
        this.buttonRow = buttonRow;
        this.subtitleText = subtitleText;
        this.footerLayout = footerLayout;
        this.profileCard = profileCard;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.scrollArea = scrollArea;
        this.firstInclude = firstInclude;
        this.secondInclude = secondInclude;
        this.countrySpinner = countrySpinner;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
    }
}
