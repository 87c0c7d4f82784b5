/*
 * Shows a web page in a web view inside a card-feed fragment. The title and URL come from the
 * arguments, or from a fixed terms page when there are none. It logs a screen view and, when
 * hosted by MainScreenActivity, sets the toolbar title.
 */
package app.alert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.ui.ValterixWebView;

import app.cards.CardFeedFragment;
import app.webview.UrlParamsBuilder;

public class TermsAndConditionsFragment extends CardFeedFragment {
    public String pageTitle;
    public String pageUrl;

    public TermsAndConditionsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, both fields take the fixed terms values. With arguments, any missing
        // key leaves that field null.
        if (args != null) {
            pageTitle = args.getString(MainScreenActivity.titleKey);
            pageUrl = args.getString(MainScreenActivity.urlKey);
        } else {
            pageTitle = "Terms & Conditions";
            pageUrl = "https://www.loyaltyapp.example/termsconditions?inapp=true&hidetitle=true";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ValterixApplication.logScreenView(getActivity(), pageTitle, TermsAndConditionsFragment.class.getSimpleName());
        View view = inflater.inflate(R.layout.term_and_condition_screen, container, false);
        // The page loads in onCreateView, so each time the view is recreated, the page is
        // requested again.
        loadTermsWebView(view);
        if (getActivity() instanceof MainScreenActivity)
            ((MainScreenActivity) getActivity()).updateToolbarTitle(pageTitle);
        return view;
    }

    public final void loadTermsWebView(View view) {
        ValterixWebView webView = (ValterixWebView) view.findViewById(R.id.webViewContainer);
        webView.setThis(this);
        // The URL loaded is built by UrlParamsBuilder from pageUrl and the device's Android ID.
        webView.loadUrl(new UrlParamsBuilder().appendParamsDefault(pageUrl, ValterixApplication.getAndroidId()));
    }

}
