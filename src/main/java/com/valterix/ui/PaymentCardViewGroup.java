package com.valterix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Container of one saved payment card row. The row can be dragged sideways and slid back into
 * place.
 */
public class PaymentCardViewGroup extends RelativeLayout {

    public static final long SLIDE_DURATION = 200L;

    public PaymentCardViewGroup(Context context) {
        super(context);
    }

    public PaymentCardViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaymentCardViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Slides the row to the given x position, for example 0 to put a dragged row back. */
    public void animateToX(float x) {
        animate().cancel();
        animate().x(x).setDuration(SLIDE_DURATION).start();
    }
}
