/*
 * Each setFont call passes its key through getTypeface and applies the result only when both the
 * view and the typeface are non-null. Normalizing lowercases the key and removes every character
 * outside a-z, digits included. It then strips a "font" prefix, or turns a "typeface" prefix into
 * "opensans", and a fixed switch maps the result to one typeface field. The image setters do
 * nothing for a null view.
 */
package app.util;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;
import com.valterix.valterix.ValterixApplication;

import java.util.Locale;

/**
 * Static helpers the bindings call to set a typeface from a font key, and to set images. A key
 * names one of the typefaces ValterixApplication loads from assets/font; spelling, case and
 * separators do not matter ("font_opensans_semi_bold", "openSansSemiBold" and "opensanssemibold"
 * are the same font). An unknown key, or a font not loaded yet, leaves the view unchanged.
 */
public final class FontHelper {

    /**
     * The class has only static members, so it is never instantiated.
     */
    private FontHelper() {
    }

    public static Typeface getTypeface(String key) {
        if (key == null) {
            return null;
        }
        // "font_opensans_semi_bold" becomes "fontopensanssemibold" here, and "opensanssemibold"
        // after the prefix step.
        String name = key.toLowerCase(Locale.US).replaceAll("[^a-z]", "");
        if (name.startsWith("font")) {
            name = name.substring(4);
        } else if (name.startsWith("typeface")) {
            name = "opensans" + name.substring(8);
        }
        // A name with "regular" and the same name without it share a case; any other name,
        // including the empty one left by a bare "font", returns null.
        switch (name) {
            case "opensans":
            case "opensansregular":
                return ValterixApplication.openSansFont;
            case "opensanssemibold":
                return ValterixApplication.openSansSemiBoldFont;
            case "opensansbold":
                return ValterixApplication.openSansBoldFont;
            case "opensansbolditalic":
                return ValterixApplication.openSansBoldItalicFont;
            case "opensanslight":
                return ValterixApplication.openSansLightFont;
            case "opensansextrabold":
                return ValterixApplication.openSansExtraBoldFont;
            case "opensansextrabolditalic":
                return ValterixApplication.openSansExtraBoldItalicFont;
            case "roboto":
            case "robotoregular":
                return ValterixApplication.robotoRegularFont;
            case "robotomedium":
                return ValterixApplication.robotoMediumFont;
            case "robotobold":
                return ValterixApplication.robotoBoldFont;
            case "robotolight":
                return ValterixApplication.robotoLightFont;
            case "robotoblackitalic":
                return ValterixApplication.robotoBlackItalicFont;
            case "robotomono":
            case "robotomonoregular":
                return ValterixApplication.robotoMonoFont;
            case "leaguegothic":
                return ValterixApplication.leagueGothicFont;
            case "droidsansmonoslashed":
                return ValterixApplication.droidSansMonoSlashedFont;
            default:
                return null;
        }
    }

    public static void setFont(TextView view, String key) {
        Typeface typeface = getTypeface(key);
        if (view != null && typeface != null) {
            view.setTypeface(typeface);
        }
    }

    public static void setFont(TextInputLayout layout, String key) {
        Typeface typeface = getTypeface(key);
        if (layout != null && typeface != null) {
            // The layout's typeface and its inner EditText's typeface are set separately, so both
            // change together.
            layout.setTypeface(typeface);
            if (layout.getEditText() != null) {
                layout.getEditText().setTypeface(typeface);
            }
        }
    }

    public static void setImageUrl(SimpleDraweeView view, String url) {
        if (view != null) {
            view.setImageURI(url);
        }
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }
}
