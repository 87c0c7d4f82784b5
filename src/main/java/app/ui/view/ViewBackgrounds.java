package app.ui.view;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBackgrounds {

	/**
	 * Sets the drawable as the view's background, using the setter the running API level offers.
	 */
	@SuppressWarnings("deprecation")
	public static void setBackground(View v, Drawable drawable) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			v.setBackground(drawable);
		} else {
			v.setBackgroundDrawable(drawable);
		}
	}

}
