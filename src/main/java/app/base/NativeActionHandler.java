/*
 * Bridges native actions from JSON objects and bundles to the hosting activity. Each method first
 * reads getActivity(), does nothing while the fragment is detached, and then calls a method on the
 * host, usually only when that host is a MainScreenActivity; a few calls are posted with
 * runOnUiThread. handleAction is the main router: it reads the type, number, title, URL and
 * message fields of an action object and then opens a screen, shows a subtitle or restarts a
 * scanner. parseHeaderConfig separately builds a UiState from a bundle's header configuration.
 */
package app.base;

import android.app.Activity;
import android.os.Bundle;

import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.base.BaseActivity;
import com.valterix.valterix.newsignup.LoginSignUpActivityN;

import app.cards.CardFeedFragment;
import app.establishment.MerchantProgramFragment;
import app.flexible.UiState;
import noticeboard.NoticeBoardFragment;
import app.scanner.ScannerFragment;
import app.util.StringConstants;
import app.webview.WebViewFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends CardFeedFragment, so it has its own getActivity and showSubtitle; the listener methods
 * below forward to whatever activity currently hosts it.
 */
public class NativeActionHandler extends CardFeedFragment implements NativeActionListener {


    /**
     * Casts the host to MainScreenActivity without checking, so this listener expects that host; a
     * detached fragment ignores the call. showText and openWebView below follow the same rule.
     */
    @Override
    public void showImage(String url) {
        Activity activity = getActivity();
        if (activity != null) {
            ((MainScreenActivity)activity).showImagePopup(url);
        }
    }

    @Override
    public void showText(String title, String text) {
        Activity activity = getActivity();
        if (activity != null) {
            ((MainScreenActivity)activity).showMessageDialog(title, text);
        }
    }

    @Override
    public void openWebView(String url, String message) {
        Activity activity = getActivity();
        if (activity != null) {
            ((MainScreenActivity)activity).openWebView(url, message);
        }
    }


    /**
     * Performs no permission check; it only closes the current screen as described below, and does
     * nothing when detached.
     */
    @Override
    public void hasLocationPermission() {
        Activity activity = getActivity();
        if (activity != null) {
            // Closes this screen: MainScreenActivity pops it, other hosts take a back press.
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).popFragment();
            } else {
                activity.onBackPressed();
            }
        }
    }

    /**
     * Starts (or restarts) the camera of a scanning screen; screens without a scanner do nothing.
     */
    public void startScanner() {
    }

    /**
     * Calls refreshList only after super.onDestroy(), so the refresh follows the inherited
     * teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        refreshList();
    }

    /**
     * The bundle must be non-null. A missing config becomes "{}", so every option takes its
     * default: ShowBackButton, ShowBottomNavigation, ShowRibbonsHeader and ShowProfileButton on,
     * the separator, close button and custom rule off, Title empty and TitleColor #9DA5AF. An
     * empty config string skips parsing, and malformed JSON is printed; in both cases only the
     * secondary hint is set. Example: {"Title":"Hi","ShowBackButton":false} gives primaryText
     * "Hi", showHeader false and showFooter true.
     */
    public UiState parseHeaderConfig(Bundle bundle) {
        UiState uiState = new UiState();
        uiState.setSecondaryHint(bundle.getString(MainScreenActivity.secondaryHintKey, ""));
        String jsonString = bundle.getString(MainScreenActivity.configKey);
        if (jsonString == null) { jsonString = "{}"; }
        if (jsonString != null && jsonString.length() > 0) {
            try {
                // Malformed JSON throws here, before setPayload, so the stored config is only
                // ever parseable JSON.
                JSONObject json = new JSONObject(jsonString);
                uiState.setPayload(jsonString);
                // JSON keys map onto differently named UiState fields: ShowBackButton drives
                // showHeader and ShowBottomNavigation drives showFooter, and the following lines
                // continue this fixed pairing, so renaming either side must keep the pairs intact.
                uiState.setShowHeader(json.optBoolean("ShowBackButton", true));
                uiState.setShowFooter(json.optBoolean("ShowBottomNavigation", true));
                uiState.setTitle(json.optString("BackFunction"));
                uiState.setSubtitle(json.optString("ContentType"));
                uiState.setMessage(json.optString("Content"));
                uiState.setButtonLabel(json.optString("Source"));
                uiState.setHint(json.optString("Location"));
                uiState.setVisible(json.optBoolean("ShowRibbonsHeader", true));
                uiState.setPrimaryText(json.optString("Title", ""));
                uiState.setSecondaryText(json.optString("TitleColor", "#9DA5AF"));
                uiState.setLoading(json.optBoolean("ShowContentSeparator", false));
                uiState.setSelected(json.optBoolean("ShowCloseButton", false));
                uiState.setHighlighted(json.optBoolean("ShowProfileButton", true));
                uiState.setEnabled(json.optBoolean(StringConstants.eventCustomRuleApplied, false));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return uiState;
    }



    /**
     * Runs all of its work on the UI thread because it creates and shows fragments. The message
     * argument is stored under "msg" and also decides whether a subtitle is shown for
     * merchantprogram and notification actions without a positive number; it is read with
     * length(), so it must be non-null there.
     */
    @Override
    public void handleAction(JSONObject json, String message, CardFeedFragment listView) {

        Activity activity = getActivity();
        if (activity != null) {

            // Activity.runOnUiThread runs the block at once when already on the UI thread and
            // otherwise queues it, so json must not change before the block runs.
            activity.runOnUiThread(() -> {

                Bundle bundle = new Bundle();
                bundle.putString("msg", message);
                long number;
                // A missing field, blank text or a non-integer such as "12.5" all make parseLong
                // throw, which leaves 0; "42" gives 42.
                try {
                    number = Long.parseLong(json.optString(MainScreenActivity.numberKey));
                } catch (NumberFormatException e) {
                    // missing or malformed number counts as none
                    number = 0L;
                }
                String value = json.optString(MainScreenActivity.typeKey);
                String title = json.optString(MainScreenActivity.titleKey);
                String url = json.optString(MainScreenActivity.urlKey);
                String msg = json.optString(MainScreenActivity.messageKey);
                // The bundle carries two message entries: "msg" holds the caller's message
                // argument, while messageKey holds the action object's own message field. The
                // number goes under numberArgKey for every action type.
                bundle.putString(MainScreenActivity.messageKey, msg);
                bundle.putLong(MainScreenActivity.numberArgKey, number);
                bundle.putString(MainScreenActivity.businessIdKey, json.optString(MainScreenActivity.businessIdKey));

                // Action types are compared case-insensitively, so "MerchantProgram" and
                // "merchantprogram" both match.
                if (value.equalsIgnoreCase("merchantprogram")) {
                    // A positive number serves as both the merchant id and the number argument.
                    // Zero or a negative number falls back to a fixed network error subtitle when
                    // a message was supplied.
                    if (number > 0) {
                        bundle.putLong(MainScreenActivity.merchantIdKey, number);
                        MerchantProgramFragment programFragment = new MerchantProgramFragment();
                        programFragment.setArguments(bundle);
                        ((MainScreenActivity) activity).showFragment(programFragment);
                    } else {
                        if (message.length() > 0) {
                            // A ScannerFragment caller shows the subtitle on its own screen; any
                            // other caller falls back to this handler's own subtitle.
                            if (listView instanceof ScannerFragment) {
                                listView.showSubtitle("Network communication error.");
                            } else {
                                showSubtitle("Network communication error.");
                            }
                        }
                    }
                } else if (value.equalsIgnoreCase("notification")) {
                    // A positive number opens the notice board as a dialog. Otherwise the supplied
                    // message itself becomes the subtitle, unlike the fixed error text in the
                    // merchant branch.
                    if (number > 0) {
                        NoticeBoardFragment noticeBoardFragment = new NoticeBoardFragment();
                        noticeBoardFragment.setArguments(bundle);
                        ((MainScreenActivity) activity).showDialogFragment(noticeBoardFragment);
                    } else {
                        if (message.length() > 0) {
                            if (listView instanceof ScannerFragment) {
                                listView.showSubtitle(message);
                            } else {
                                showSubtitle(message);
                            }
                        }
                    }
                } else {
                    if (value.equalsIgnoreCase("profile")) {
                        // profile also records which screen was requested; myplaces names the
                        // Places tab to open.
                        bundle.putString(MainScreenActivity.screenKey, "profile");
                        ((MainScreenActivity) activity).showProfile(bundle);
                    } else if (value.equalsIgnoreCase("addcreditcard")) {
                        ((MainScreenActivity) activity).showAddPaymentMethod(bundle);
                    } else if (value.equalsIgnoreCase("myplaces")) {
                        bundle.putString(MainScreenActivity.EXTRA_PAGE, "myplaces");
                        ((MainScreenActivity) activity).showPlaces(bundle);
                    } else if (value.equalsIgnoreCase("webview")) {
                        WebViewFragment webviewFragment = new WebViewFragment();
                        // Only the webview branch copies the action's title and URL into the
                        // bundle; the other branches pass them nowhere.
                        bundle.putString(MainScreenActivity.webTitleKey, title);
                        bundle.putString(MainScreenActivity.CURRENT_URL_KEY, url);
                        webviewFragment.setArguments(bundle);
                        ((MainScreenActivity) activity).showWebViewFragment(webviewFragment);
                    } else {
                        // Any other type, including a missing one, restarts the caller's scanner
                        // when it is a ScannerFragment and otherwise does nothing.
                        if (listView instanceof ScannerFragment) {
                            ScannerFragment scannerFragment = (ScannerFragment) listView;
                            scannerFragment.startScanner();
                        }
                    }
                }
            });


        }
    }


    /**
     * Routes the title to the host's own title method; hosts other than MainScreenActivity and
     * LoginSignUpActivityN ignore it.
     */
    public void setScreenTitle(String message) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).updateTitle(message);
            } else if (activity instanceof LoginSignUpActivityN) {
                ((LoginSignUpActivityN) activity).setToolbarTitle(message);
            }
        }
    }


    /**
     * Resolves the string resource id with getString and updates only a MainScreenActivity host,
     * so unlike the String overload it leaves a LoginSignUpActivityN toolbar unchanged.
     */
    public void setScreenTitle(int mid) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).updateTitle(getString(mid));
            }
        }
    }

    /**
     * Like most of the open methods below, this forwards the bundle unchanged to one
     * MainScreenActivity callback and drops it for any other host or while detached. The callback
     * names do not match the method names, so each method's target is fixed by its body, not by
     * its name.
     */
    @Override
    public void openCard(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).onFragmentAttached(bundle);
            }
        }
    }

    /**
     * Posted to the UI thread and cast without a type check, so the host must be a
     * MainScreenActivity.
     */
    @Override
    public void openScan(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                ((MainScreenActivity) activity).onBackgroundSync(bundle);
            });
        }
    }

    @Override
    public void openRibbons(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).onNetworkChanged(bundle);
            }
        }
    }

    /**
     * Needs only a BaseActivity host, not a MainScreenActivity, and the call runs on the UI
     * thread. openNativeShare below pairs restoreFragmentState with this method's
     * saveFragmentState.
     */
    @Override
    public void openFacebookShare(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                ((BaseActivity) activity).saveFragmentState(bundle);
            });
        }
    }

    /**
     * Refreshes the host list before showing the info popup. The gift card id defaults to an empty
     * string and the allow-multiple flag to false when the bundle lacks them; the bundle itself
     * must be non-null.
     */
    @Override
    public void openPurchase(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).refreshList();
                ((BaseActivity) activity).showInfoPopup(bundle.getString(MainScreenActivity.giftCardIdKey, ""), bundle.getBoolean(MainScreenActivity.allowMultipleKey));
            }
        }
    }

    @Override
    public void openNativeShare(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                ((BaseActivity) activity).restoreFragmentState(bundle);
            });
        }
    }

    @Override
    public void openOrderAhead(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).onLoginStarted(bundle);
            }
        }
    }

    @Override
    public void openAddPaymentMethod(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).onSaveAppState(bundle);
            }
        }
    }


    @Override
    public void openSecuritySettings(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).onForegroundSync(bundle);
            }
        }
    }


    @Override
    public void openOrderAheadHistory(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).onLoginFinished(bundle);
            }
        }
    }

    public void openSupport(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).onSignOutResult(bundle);
            }
        }
    }

    @Override
    public void openProfile(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).onSessionEnd(bundle);
            }
        }
    }


    @Override
    public void openAppSettings(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).onRestoreUiState(bundle);
            }
        }
    }


    @Override
    public void openPaymentMethods(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).onSessionStart(bundle);
            }
        }
    }

    /**
     * Unlike the other forwards, this one sends a back press to a host that is not a
     * MainScreenActivity instead of ignoring the bundle, as hasLocationPermission does.
     */
    @Override
    public void openInternalWebView(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).showInternalWebView(bundle);
            } else {
                activity.onBackPressed();
            }
        }
    }

    @Override
    public void openFlexibleContent(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).onPostCreateSetup(bundle);
            }
        }
    }

    @Override
    public void openMerchantProgram(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).onPageLoaded(bundle);
            }
        }
    }

    @Override
    public void openAddLoyaltyCard(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).onRestoreAppState(bundle);
            }
        }
    }


    @Override
    public void openValterixCards(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).onDataRefreshed(bundle);
            }
        }
    }

    @Override
    public void openScanReceipts(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).onFragmentDetached(bundle);
            }
        }
    }

    /**
     * Calls the same showPlaces as handleAction's myplaces branch, but passes the bundle as given,
     * without adding the EXTRA_PAGE entry.
     */
    @Override
    public void openPlaces(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).showPlaces(bundle);
            }
        }
    }


    @Override
    public void openEditDetails(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).onSaveUiState(bundle);
            }
        }
    }

    @Override
    public void updateSelection(boolean isSelected, com.google.android.gms.wallet.PaymentsClient paymentsClient) {
    }

}
