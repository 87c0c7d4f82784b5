/*
 * Wraps one toolbar and its activity to set the menu listener, navigation icon, title, colors and
 * menu items. Color arguments are color resource ids, resolved through ContextCompat against the
 * activity. Most setters skip a null toolbar, but the constructor already calls a method on it, so
 * it must not be null.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

public class ToolbarHelper {
    public Toolbar toolbar;
    public Activity activity;

    public ToolbarHelper(Activity context, Toolbar toolbar, Toolbar.OnMenuItemClickListener listener) {
        this.activity = context;
        this.toolbar = toolbar;
        toolbar.setOnMenuItemClickListener(listener);
    }

    /** Clear current menu in toolbar. */
    public void clearMenu() {
        if (toolbar.getMenu().size() > 0) {
            toolbar.getMenu().clear();
        }
    }

    public void setNavIcon(int icon) {
        if (toolbar != null) {
            // An id of 0 removes the navigation icon; any other value is treated as a drawable
            // resource id.
            if (icon == 0) {
                toolbar.setNavigationIcon(null);
            } else {
                toolbar.setNavigationIcon(icon);
            }
        }
    }

    public void setNavClickListener(View.OnClickListener listener) {
        // A null listener leaves any existing click listener in place.
        if (listener != null) toolbar.setNavigationOnClickListener(listener);
    }

    public void setStatusBarColor(int color) {
        // KITKAT_WATCH is API 20, so this runs only on API 21 and up, where
        // Window.setStatusBarColor exists.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            Window window = activity.getWindow();
            // The status bar color only shows when the window draws system bar backgrounds and is
            // not translucent, hence these two flag changes.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, color));
        }
    }

    public void setBackgroundColor(int color) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, color));
        }
    }

    public void inflateMenu(int menuRes) {
        if (toolbar != null) {
            toolbar.inflateMenu(menuRes);
        }
    }

    public void setTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public void setTitleColor(int color) {
        if (toolbar != null) {
            toolbar.setTitleTextColor(ContextCompat.getColor(activity, color));
        }
    }
}
