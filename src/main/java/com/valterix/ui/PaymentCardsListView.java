package com.valterix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * List of saved payment cards. While a card row is being swiped sideways, the list leaves the
 * gesture to that row instead of scrolling.
 */
public class PaymentCardsListView extends ListView {

    public ViewGroup currentTouchView;
    public boolean shouldReturnChildValue;

    public PaymentCardsListView(Context context) {
        super(context);
    }

    public PaymentCardsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaymentCardsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The row being dragged, or null when no drag is going on. */
    public void setCurrentTouchView(ViewGroup currentTouchView) {
        this.currentTouchView = currentTouchView;
    }

    /** True once the row has moved far enough that the gesture belongs to it. */
    public void setShouldReturnChildValue(boolean shouldReturnChildValue) {
        this.shouldReturnChildValue = shouldReturnChildValue;
        if (shouldReturnChildValue && currentTouchView != null) {
            requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (currentTouchView != null && shouldReturnChildValue) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
