/*
 * A View that measures to its suggested minimum size, from its minimum width and height or its
 * background, within the parent's limits.
 */
package app.ui.view;

import android.content.Context;
import android.view.View;

public class MinSizeView extends View {
	
    public MinSizeView(Context context) {
        super(context);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int minimumWidth = getSuggestedMinimumWidth();
            int minimumHeight = getSuggestedMinimumHeight();
            // Negative minimums clamp to 0, and a state of 0 adds no child-state bits.
            int width = resolveSizeAndState(Math.max(minimumWidth, 0), widthMeasureSpec, 0);
            int height = resolveSizeAndState(Math.max(minimumHeight, 0), heightMeasureSpec, 0);
            setMeasuredDimension(width, height);
    }

}
