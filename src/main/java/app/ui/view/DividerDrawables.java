/*
 * Makes a LinearLayout divider from a colour, or reshapes a drawable the caller supplies, and sets
 * it on the layout.
 */
package app.ui.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

public class DividerDrawables {

	public static GradientDrawable createDivider(int color, int cornerRadius, int dividerWidth) {
		// Both gradient stops share one colour, so the fill is solid; setSize gives an intrinsic
		// width of dividerWidth and a height of zero.
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { color, color });
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setCornerRadius(cornerRadius);
		gradientDrawable.setSize(dividerWidth, 0);
		return gradientDrawable;
	}

	public static void applyDivider(LinearLayout linearLayout, int color, int cornerRadius, int dividerWidth, Drawable dividerDrawable) {
		if (dividerDrawable != null) {
			// A supplied GradientDrawable is resized and rounded in place, altering that object
			// itself; any other drawable is set unchanged, and color is ignored.
			if (dividerDrawable instanceof GradientDrawable) {
				dividerDrawable = (GradientDrawable) dividerDrawable;
				((GradientDrawable) dividerDrawable).setSize(dividerWidth, 0);
				((GradientDrawable) dividerDrawable).setCornerRadius(cornerRadius);
			} else {
				linearLayout.setDividerDrawable(dividerDrawable);
				return;
			}
		} else {
			dividerDrawable = createDivider(color, cornerRadius, dividerWidth);
		}
		
		linearLayout.setDividerDrawable(dividerDrawable);
	}


}
