/*
 * Switches a toolbar between several menu resources and toggles the visibility and listeners of
 * individual items in them. Most setup methods clear the menu and inflate a resource, so listeners
 * and visibility must be applied after them. Item helpers look items up through findMenuItem and
 * skip a missing toolbar, menu or item. The notification item is expected to carry a
 * NotificationCounterView action view, whose counter and icon several methods read and change. The
 * main and default menus layer item toggles on top of one resource to give a logged-in or a
 * default state.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.ui.NotificationCounterView;

import common.Logger;

import java.lang.reflect.Field;

/**
 * A class that handles which menu icons to show in the app toolbar
 * based on the user's logged in status and the screen that is visible.
 */
public class ToolbarMenuHelper {
    public ToolbarMenuHelper() { }

    /** Helper to get a drawable on any api level, themed on api 21 and higher. */
    public static Drawable getDrawable(Context ctx, int id) {
        // Returns null when the context or its resources are null, so callers must allow for a
        // missing drawable.
        Drawable drawable = null;
        Resources resources;
        if (ctx != null && (resources = ctx.getResources()) != null) {
            // On API 21 and up the theme-aware overload resolves theme attributes used inside the
            // drawable; older levels use the unthemed call.
            drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                    resources.getDrawable(id, ctx.getTheme()) :
                    resources.getDrawable(id);
        }
        return drawable;
    }

    /**
     * An iconRes of 0 clears the navigation icon; otherwise the drawable is loaded with the
     * toolbar's own context and theme.
     */
    public void setNavigationIconRes(Toolbar toolbar, int iconRes) {
        if (toolbar == null) return;
        Context ctx = toolbar.getContext();
        Drawable icon = iconRes == 0 ? null :
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                ctx.getResources().getDrawable(iconRes, ctx.getTheme()) :
                getDrawable(ctx, iconRes);
        toolbar.setNavigationIcon(icon);
    }

    /** Main screen menu that shows logged in status. */
    public void setupMainMenu(Toolbar toolbar) { // for main
        if (toolbar == null) return;

        // main_menu is inflated only when the logout item is absent, so repeated calls keep the
        // current menu instead of rebuilding it; the logged-in toggles are applied either way.
        if (toolbar.getMenu() == null || toolbar.getMenu().findItem(R.id.logout) == null) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.main_menu);
        }
        setupLoggedInMenu(toolbar);
    }

    /**
     * Replaces the menu with cards_profile_menu; show sets the profile item's visibility, and the
     * listener handles its clicks.
     */
    public void setupCardsProfileMenu(Toolbar toolbar,
                                      MenuItem.OnMenuItemClickListener listener, boolean show) {
        inflateCardsProfileMenu(toolbar);
        MenuItem item = findMenuItem(toolbar, R.id.item_profile);
        if (item != null) {
            item.setVisible(show);
            item.setOnMenuItemClickListener(listener);
        }
    }

    /**
     * Replaces the menu with login_signup_menu without attaching any listeners.
     */
    public void setupLoginSignupMenu(Toolbar toolbar) { // for login page
        if (toolbar == null) return;
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.login_signup_menu);
    }

    /**
     * Replaces the menu with rpay_details_menu and always shows its email receipt item.
     */
    public void setupEmailReceiptMenu(Toolbar toolbar, MenuItem.OnMenuItemClickListener listener) {
        inflateRpayDetailsMenu(toolbar);
        MenuItem item = findMenuItem(toolbar, R.id.item_email_receipt);
        if (item != null) {
            item.setVisible(true);
            item.setOnMenuItemClickListener(listener);
        }
    }

    /**
     * Relies on loyalty_card_edit_menu containing menuAddDone, since the item found here is used
     * without a null check.
     */
    public void setupLoyaltyCardEditMenu(Toolbar toolbar,
                                         MenuItem.OnMenuItemClickListener listener) {
        if (toolbar == null) return;
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.loyalty_card_edit_menu);
        MenuItem menuItem = findMenuItem(toolbar, R.id.menuAddDone);
        menuItem.setOnMenuItemClickListener(listener);
    }

    /**
     * Builds the same menu with the same listener as setupLoyaltyCardEditMenu.
     */
    public void setupLoyaltyCardAddMenu(Toolbar toolbar,
                                        MenuItem.OnMenuItemClickListener listener) {
        if (toolbar == null) return;
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.loyalty_card_edit_menu);
        MenuItem menuItem = findMenuItem(toolbar, R.id.menuAddDone);
        menuItem.setOnMenuItemClickListener(listener);
    }

    public void setNotificationClickListener(Toolbar toolbar, View.OnClickListener listener) {
        MenuItem menuItem = findMenuItem(toolbar, R.id.menuItemNotification);
        if (menuItem != null) {
            // The listener is set on the item's action view, not on the menu item itself.
            menuItem.getActionView().setOnClickListener(listener);
        }
    }

    /**
     * Looks up emailReceipt, a different id from the item_email_receipt used by
     * setupEmailReceiptMenu.
     */
    public void setEmailReceiptListener(Toolbar toolbar, MenuItem.OnMenuItemClickListener listener) {
        MenuItem menuItem = findMenuItem(toolbar, R.id.emailReceipt);
        if (menuItem != null) {
            menuItem.setOnMenuItemClickListener(listener);
        }
    }

    /**
     * Makes the item and its counter view visible but leaves the counter badge's own visibility
     * unchanged.
     */
    public void showNotificationIcon(Toolbar toolbar) {
        MenuItem menuItem = findMenuItem(toolbar, R.id.menuItemNotification);
        if (menuItem != null) {
            menuItem.setVisible(true);
            NotificationCounterView counterView = (NotificationCounterView) menuItem.getActionView();
            counterView.setVisible(View.VISIBLE);
        }
    }

    /**
     * True only when the item exists and its counter is visible with non-empty text; a visible
     * counter with empty text gives false.
     */
    public boolean isNotificationShowing(Toolbar toolbar) {
        MenuItem menuItem = findMenuItem(toolbar, R.id.menuItemNotification);
        return menuItem != null && ((NotificationCounterView) menuItem.getActionView()).isCounterVisible() &&
                ((NotificationCounterView) menuItem.getActionView()).getCounterText().length() > 0;
    }

    /**
     * A count above zero shows the item, its view and the counter set to that count; 0 or a
     * negative count hides the counter and the whole item.
     */
    public void setNotificationCount(Toolbar toolbar, int count) {
        MenuItem menuItem = findMenuItem(toolbar, R.id.menuItemNotification);
        if (menuItem != null) {
            NotificationCounterView counterView = (NotificationCounterView) menuItem.getActionView();
            if (count > 0) {
                menuItem.setVisible(true);
                counterView.setVisible(View.VISIBLE);
                counterView.setCounterVisibility(View.VISIBLE);
                counterView.setNotificationCount(count);
            } else {
                counterView.setCounterVisibility(View.GONE);
                menuItem.setVisible(false);
            }
        }
    }

    public void setTitle(Toolbar toolbar, String title) {
        if (toolbar != null) toolbar.setTitle(title);
    }

    public void clearMenu(Toolbar toolbar) {
        if (toolbar == null || toolbar.getMenu() == null) return;
        toolbar.getMenu().clear();
    }

    /** Show the default menu: main menu with only the email receipt item visible. */
    public void setupDefaultMenu(Toolbar toolbar) {
        // setupMainMenu already applies the logged-in toggles, showing logout and hiding the email
        // receipt; the calls below then reverse those two, so they must run after it.
        setupMainMenu(toolbar);
        hideProfileItem(toolbar);
        hideLogoutItem(toolbar);
        hideCallBusinessItem(toolbar);
        hideLocationItem(toolbar);
        showEmailReceiptItem(toolbar);
        hideNotificationItem(toolbar);
        hideAddLoyaltyCardItem(toolbar);
    }

    /** Show the profile menu item. */
    public void setupProfileMenu(Toolbar toolbar, MenuItem.OnMenuItemClickListener listener,
                                 boolean show) {
        // Only delegates, so the menu is replaced by cards_profile_menu.
        setupCardsProfileMenu(toolbar, listener, show);
    }

    /** Sets up menu with the profile and close buttons.
     * Both can be created in a hidden state depending on app flow. */
    public void setupFlexibleMenu(Toolbar toolbar, boolean addProfile, boolean addClose) {
        if (toolbar == null) return;
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.flexible_screen_menu);
        // The item_profile item's visibility follows addProfile, and the item_close item's
        // visibility follows addClose.
        MenuItem closeItem = findMenuItem(toolbar, R.id.item_profile);
        if (closeItem != null) {
            closeItem.setVisible(addProfile);
        }
        MenuItem profile = findMenuItem(toolbar, R.id.item_close);
        if (profile != null) {
            profile.setVisible(addClose);
        }
    }

    public void hideProfileItem(Toolbar toolbar) {
        MenuItem item = findMenuItem(toolbar, R.id.item_profile);
        if (item != null) item.setVisible(false);
    }

    public void showProfileItem(Toolbar toolbar) {
        MenuItem item = findMenuItem(toolbar, R.id.item_profile);
        if (item != null) item.setVisible(true);
    }

    public void hideNotificationItem(Toolbar toolbar) { // hide the notification icon in the toolbar
        MenuItem menuItem = findMenuItem(toolbar, R.id.menuItemNotification);
        if (menuItem != null) {
            menuItem.setVisible(false);
            NotificationCounterView counterView = (NotificationCounterView) menuItem.getActionView();
            // The counter view is checked for null, so a missing action view only skips hiding the
            // counter.
            if (counterView != null) {
                counterView.setCounterVisibility(View.GONE);
                counterView.setVisible(View.GONE);
            }
        }
    }

    public void hideAddLoyaltyCardItem(Toolbar toolbar) {
        MenuItem item = findMenuItem(toolbar, R.id.item_addLoyaltyCard);
        if (item != null) item.setVisible(false);
    }

    public void hideCallBusinessItem(Toolbar toolbar) {
        MenuItem item = findMenuItem(toolbar, R.id.options_call_business);
        if (item != null) item.setVisible(false);
    }

    /**
     * Shows the item either way; isEnabled only controls whether it can be activated.
     */
    public void showCallBusinessItem(Toolbar toolbar, boolean isEnabled) {
        MenuItem item = findMenuItem(toolbar, R.id.options_call_business);
        if (item != null) {
            item.setVisible(true);
            item.setEnabled(isEnabled);
        }
    }

    public void hideEmailReceiptItem(Toolbar toolbar) {
        MenuItem menuItem = findMenuItem(toolbar, R.id.emailReceipt);
        if (menuItem != null) menuItem.setVisible(false);
    }

    public final void showEmailReceiptItem(Toolbar toolbar) {
        MenuItem menuItem = findMenuItem(toolbar, R.id.emailReceipt);
        if (menuItem != null) menuItem.setVisible(true);
    }

    public void setNotificationIconDrawable(Toolbar toolbar, Drawable icon) {
        MenuItem menuItem = findMenuItem(toolbar, R.id.menuItemNotification);
        if (menuItem != null) {
            // Assumes the notification item's action view is a NotificationCounterView; the cast
            // throws otherwise.
            NotificationCounterView view = (NotificationCounterView) menuItem.getActionView();
            if (icon != null) {
                view.setIconViewDrawable(icon);
            }
        }
    }

    public void setNotificationIcon(Toolbar toolbar, int id) {
        if (toolbar == null) return;
        Context context = toolbar.getContext();
        if (context != null) {
            // If getDrawable returns null, the icon is left as it is.
            setNotificationIconDrawable(toolbar, getDrawable(context, id));
        }
    }

    public void hideLocationItem(Toolbar toolbar) {
        MenuItem item = findMenuItem(toolbar, R.id.options_location);
        if (item != null) item.setVisible(false);
    }

    public void showLocationItem(Toolbar toolbar, boolean isEnabled) {
        MenuItem item = findMenuItem(toolbar, R.id.options_location);
        if (item != null) {
            item.setVisible(true);
            item.setEnabled(isEnabled);
        }
    }

    public void hideLogoutItem(Toolbar toolbar) {
        MenuItem item = findMenuItem(toolbar, R.id.logout);
        if (item != null) item.setVisible(false);
    }

    public final void showLogoutItem(Toolbar toolbar) {
        MenuItem item = findMenuItem(toolbar, R.id.logout);
        if (item != null) item.setVisible(true);
    }

    /**
     * Shared lookup for the item helpers: returns null for a null toolbar, a null menu or an id
     * not in the current menu.
     */
    public final MenuItem findMenuItem(Toolbar toolbar, int actionId) {
        if (toolbar == null) return null;
        Menu menu = toolbar.getMenu();
        if (menu == null) return null;
        return menu.findItem(actionId);
    }

    public final void inflateCardsProfileMenu(Toolbar toolbar) {
        if (toolbar == null) return;
        // Clearing before inflating keeps items from the previous menu resource from staying next
        // to the new ones.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.cards_profile_menu);
    }

    public final void inflateRpayDetailsMenu(Toolbar toolbar) {
        if (toolbar == null) return;
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.rpay_details_menu);
    }

    /**
     * Logged-in state: logout is the only item this makes visible, while the profile, call
     * business, location, email receipt, notification and add-card items are hidden.
     */
    public final void setupLoggedInMenu(Toolbar toolbar) {
        showLogoutItem(toolbar);
        hideProfileItem(toolbar);
        hideCallBusinessItem(toolbar);
        hideLocationItem(toolbar);
        hideEmailReceiptItem(toolbar);
        hideNotificationItem(toolbar);
        hideAddLoyaltyCardItem(toolbar);
    }

    /** Applies the app's title typeface to the toolbar title via reflection. */
    public void setTitleTypeface(Toolbar toolbar) {
        if (toolbar == null) return;
        try {
            // getDeclaredField searches only the exact runtime class, so for a Toolbar subclass
            // the field is not found and the exception is logged.
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            TextView tv = (TextView) f.get(toolbar);
            // The field may hold null, in which case no typeface is applied.
            if (tv != null) {
                tv.setTypeface(ValterixApplication.openSansSemiBoldFont);
            }
        } catch (NoSuchFieldException e) {
            Logger.logException("NoSuchFieldException", e);
        } catch (IllegalAccessException e) {
            Logger.logException("IllegalAccessException", e);
        }
    }
}
