/*
 * Draws one dot per page into the given row and keeps the dot of the pager's current page
 * selected. Call setPageCount before show: show clears the row, adds pageCount dots with 4 dp side
 * margins, registers itself on the pager and selects the current item's dot at once. Later page
 * changes go through onPageSelected, and dispose unregisters the listener.
 */
package app.cards;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.valterix.valterix.activities.MainScreenActivity;

/**
 * A row of dots under a pager, one per page, with the current page's dot selected. The pager may
 * be endless: its position wraps onto the page count.
 */
public class PageIndicator implements ViewPager.OnPageChangeListener {
    public final Activity activity;
    public final LinearLayout container;
    public final ViewPager pager;
    public final int dotDrawable;
    /**
     * Read by both show and onPageSelected; with zero or less, show adds no dots and
     * onPageSelected does nothing.
     */
    public int pageCount;

    public PageIndicator(Activity activity, LinearLayout container, ViewPager pager, int dotDrawable) {
        this.activity = activity;
        this.container = container;
        this.pager = pager;
        this.dotDrawable = dotDrawable;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void show() {
        container.removeAllViews();
        int margin = MainScreenActivity.dpToPx(4);
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(activity);
            dot.setImageResource(dotDrawable);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            container.addView(dot, params);
        }
        pager.addOnPageChangeListener(this);
        // The listener only hears later changes, so the starting page's dot is selected here.
        onPageSelected(pager.getCurrentItem());
    }

    public void dispose() {
        pager.removeOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        // Also keeps the modulo below from dividing by zero.
        if (pageCount <= 0) {
            return;
        }
        // Maps an endless pager position onto a dot: with 3 pages, position 7 gives 7 % 3 = 1, so
        // the second dot is selected and the rest cleared.
        int current = position % pageCount;
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(i == current);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
