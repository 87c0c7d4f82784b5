/*
 * One FrameLayout holds two children built in code: a centered icon and a red oval badge pinned to
 * the top end. The badge starts hidden, and setting a count never shows it, so callers pair
 * setNotificationCount with setCounterVisibility.
 */
package com.valterix.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Toolbar action view: a notification icon with a round counter badge in its top right corner.
 */
public class NotificationCounterView extends FrameLayout {

    public final ImageView iconView;
    public final TextView counterView;

    public NotificationCounterView(Context context) {
        this(context, null);
    }

    public NotificationCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These sizes are in dp and become pixels here; at density 2.625 the icon is 63 px and the
        // badge 42 px tall.
        int iconSize = dpToPx(24);
        int badgeSize = dpToPx(16);
        int padding = dpToPx(8);
        setPadding(padding, padding, padding, padding);

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iconView, new LayoutParams(iconSize, iconSize, Gravity.CENTER));

        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(Color.RED);
        counterView = new TextView(context);
        counterView.setBackground(badge);
        counterView.setTextColor(Color.WHITE);
        counterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        counterView.setGravity(Gravity.CENTER);
        // A minimum width equal to the fixed height keeps a single digit round; longer text widens
        // the badge into an ellipse.
        counterView.setMinWidth(badgeSize);
        counterView.setVisibility(GONE);
        addView(counterView, new LayoutParams(LayoutParams.WRAP_CONTENT, badgeSize, Gravity.TOP | Gravity.END));
    }

    public final int dpToPx(int dp) {
        // The cast truncates, so 8 dp at density 1.33 gives 10 px, not 11.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** Shows or hides the whole view, icon and badge. */
    public void setVisible(int visibility) {
        setVisibility(visibility);
    }

    public void setCounterVisibility(int visibility) {
        counterView.setVisibility(visibility);
    }

    public boolean isCounterVisible() {
        // INVISIBLE and GONE both count as hidden.
        return counterView.getVisibility() == View.VISIBLE;
    }

    public String getCounterText() {
        // The text is empty until a count is set.
        return counterView.getText().toString();
    }

    public void setNotificationCount(int count) {
        // Any int is shown as it is, including 0 and negative values.
        counterView.setText(String.valueOf(count));
    }

    public void setIconViewDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }
}
