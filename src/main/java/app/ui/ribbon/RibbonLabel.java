package app.ui.ribbon;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.valterix.valterix.R;

/**
 * A helper class responsible for formatting ribbon count labels that include the ribbon
 * image as part of the text.
 */
public class RibbonLabel {
    /**
     * Sets label text on the provided text view and formats the text to include the
     * ribbon image if the provided text tag is found in the string.
     *
     * The text tag is represented by the string "<image>"
     *
     * @param textView TextView
     * @param labelText String
     */
    public static void setLabelText(TextView textView, String labelText) {
        // A null view, or null or empty text, returns early and leaves the view's current text as
        // it was.
        if (textView == null) return;
        if (labelText == null || labelText.length() <= 0) return;
        // The check matches "image>", but the span starts at the first '<', so that '<' must open
        // the tag. For "Earn 5 <image>" the span runs from 7 to 14.
        if (labelText.contains("image>")) {
            SpannableString labelTextSpan = new SpannableString(labelText);
            // Uses a baseline-aligned mono icon from the view's own context.
            ImageSpan imageSpan = new ImageSpan(textView.getContext(), R.drawable.ic_icon_ribbon_mono, ImageSpan.ALIGN_BASELINE);
            int index1 = labelText.indexOf("<");
            int index2 = index1 + "<image>".length();
            labelTextSpan.setSpan(imageSpan, index1, index2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(labelTextSpan);
        } else {
            textView.setText(labelText);
        }
    }
}
