package app.ui.view;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    /**
     * Convert Scale-independent Pixels (sp) to pixels.
     *
     * @param context the context
     * @param sp      SP unit
     * @return px unit
     */
    public static float spToPx(final Context context, final int sp) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // scaledDensity includes the user's font scale; for example, 14sp at density 2 with font
        // scale 1.15 gives 32.2px.
        return sp * metrics.scaledDensity;
    }

}
