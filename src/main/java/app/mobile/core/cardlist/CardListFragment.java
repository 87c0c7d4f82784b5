/*
 * Shows the user's saved QR codes as a vertical list with an empty-state panel. onCreateView
 * inflates the screen, stores the host activity, binds the views and styles the toolbar. It then
 * builds a CardListPresenter and calls load, which calls showCards at once with the stored codes
 * and may call it again after a download. showCards rebuilds the list from scratch on the UI
 * thread, adding one row and one divider per card. The static hasCards flag is shared with the
 * presenter, which skips its post-download refresh once the flag is true.
 */
package app.mobile.core.cardlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;

import app.base.NativeActionHandler;
import app.giftcard.model.QrCodeItem;
import app.util.MessageUtils;
import app.util.UiUtils;

import java.util.ArrayList;

/**
 * Fragment for card list
 */
public class CardListFragment extends NativeActionHandler implements CardListView, View.OnClickListener {

    public LinearLayout cardList;

    public LinearLayout emptyState;

    public MainScreenActivity activity;

    /**
     * Static, so every instance shares it and it outlives the fragment. This class only ever sets
     * it to true, so after the first non-empty list the presenter stops refreshing the list from
     * downloads.
     */
    public static boolean hasCards;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            //Handle back button press
            MainScreenActivity activity = (MainScreenActivity) getActivity();
            // The cast assumes the host is MainScreenActivity; any other host throws
            // ClassCastException here.
            activity.handleBackNavigation();
        }
    }

    public final void bindViews(View view) {
        cardList = view.findViewById(R.id.llLinkCardList);
        emptyState = view.findViewById(R.id.rlNoCardLinked);
        ScrollView scrollView = view.findViewById(R.id.scrollView);
        UiUtils.applyOverscrollTint(getActivity(), scrollView, ContextCompat.getColor(getActivity(),
            R.color.digital_blue));
        // Title and toolbar styling are applied each time views are bound, which happens on every
        // onCreateView.
        setScreenTitle("Acme Cards");
        ((MainScreenActivity) getActivity()).setToolbarColor(R.color.white);
        ((MainScreenActivity) getActivity()).setToolbarForProfile();
        ((MainScreenActivity) getActivity()).setBackIconForState(0);
    }

    @Override
    public void showCards(final ArrayList<QrCodeItem> cards) {
        // runOnUiThread lets the presenter call this from a network callback; when already on the
        // UI thread, the runnable runs immediately.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing first makes a second call replace the list rather than add to it. For
                // example, three stored cards followed by two downloaded ones leave four children
                // (two rows and two dividers), not ten.
                cardList.removeAllViews();
                if (cards.size() > 0) {
                    //Cards exist, build list of cards
                    int i;
                    int shown = 0;
                    for (i = 0; cards.size() > i; i++) {
                        View cardItem = inflateCardItem(cards.get(i));
                        if (cardItem != null) {
                            cardList.addView(cardItem);
                            shown++;
                        }
                        // A divider follows every card, including the last one and any card whose
                        // row could not be inflated.
                        View divider = createDivider();
                        if (divider != null) {
                            cardList.addView(divider);
                        }
                    }
                    // Holds only when at least one card view was inflated and added.
                    if (shown > 0) {
                        //At least one card shown, set condition now
                        hasCards = true;
                    }
                    // Posts a nested runnable; because this already runs on the UI thread, it
                    // executes straight away.
                    hideEmptyState();
                } else {
                    //No cards exist
                    showEmptyState();
                }
            }
        });
    }

    public void hideEmptyState() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                emptyState.setVisibility(View.GONE);
            }
        });
    }

    public void showEmptyState() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                emptyState.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Inflates one row using cardList only for its layout params, since attachToRoot is false;
     * showCards adds the row itself. Returns null when the fragment has no host activity.
     */
    @SuppressLint("InflateParams")
    public final View inflateCardItem(QrCodeItem qrCodeItem) {
        View cardItem = null;
        Activity hostActivity = getActivity();
        if (hostActivity != null) {
            LayoutInflater inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.patron_qrcode_list_item,
                cardList, false);
            cardItem = binding.getRoot();
            TextView date = cardItem.findViewById(R.id.txtPatronQrCodeDate);
            TextView code = cardItem.findViewById(R.id.txtPatronQrCode);

            code.setText(qrCodeItem.getCode());
            date.setText(qrCodeItem.getDescription());
        }
        return cardItem;
    }

    /**
     * Builds a full-width rule 2 pixels high, because LayoutParams sizes are in pixels, in the
     * openGrey colour. Returns null when the fragment is detached, so showCards skips it.
     */
    public final View createDivider() {
        View divider = null;
        FragmentActivity hostActivity = getActivity();
        if (hostActivity != null) {
            divider = new View(hostActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 2);
            divider.setLayoutParams(params);
            divider.setBackgroundColor(MessageUtils.getColor(R.color.openGrey));
        }
        return divider;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewDataBinding binding = DataBindingUtil.inflate(inflater,
            R.layout.valterix_card_screen, container, false);
        //Instantiate UI views
        activity = ((MainScreenActivity) getActivity());
        // activity must be assigned before load runs, because load calls showCards synchronously
        // and showCards posts through this field.
        bindViews(binding.getRoot());
        // A new presenter is built on every onCreateView, so each view recreation reloads the
        // stored list and may start another download.
        CardListPresenter presenter = new CardListPresenter(this, new CardListHolder());
        presenter.load();
        return binding.getRoot();
    }
}
