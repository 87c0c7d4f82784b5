/*
 * Shows the selectable loyalty cards in a pull-to-refresh ListView and acts as the SelectCardView
 * for a CardListPresenter. onCreate builds the presenter before onCreateView runs, and initViews
 * then calls loadCards, so the presenter must exist first. Pull to refresh always fetches from the
 * network, and row taps pass their position to the presenter. Progress and adapter callbacks from
 * the presenter run on the UI thread and are skipped when the fragment has no activity. Several
 * calls cast the host to MainScreenActivity, so the fragment needs that activity.
 */
package app.loyalty.cards;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.base.NativeActionHandler;
import app.giftcard.model.LoyaltyCard;
import app.util.ImageFileUtils;
import app.util.UiUtils;

public class SelectCardFragment extends NativeActionHandler implements SelectCardView, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    public CardListPresenter presenter;
    public ListView listView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public static SelectCardFragment newInstance() {
        Bundle args = new Bundle();
        SelectCardFragment fragment = new SelectCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public final void initViews(View view){
        listView = (ListView)view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        // The overscroll tint and the refresh spinner use the same color resource.
        UiUtils.applyOverscrollTint(getContext(), listView, ContextCompat.getColor(getContext(), R.color.digital_blue));
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.digital_blue));
        swipeRefreshLayout.setOnRefreshListener(this);
        // Runs last so that the list view and refresh layout exist before the presenter shows
        // cards or progress.
        presenter.loadCards();
    }


    @Override
    public void onRefresh() {
        // Skips the cache that loadCards uses and always goes to the network.
        presenter.fetchCards();
    }

    /**
     * The same sequence is repeated in onReturnedTo, so the toolbar is set both when the view is
     * created and when the user comes back to this screen.
     */
    public final void setupToolbar() {
        ((MainScreenActivity) getActivity()).resetToolbar();
        ((MainScreenActivity) getActivity()).updateTitle("Select a Card");
        ((MainScreenActivity) getActivity()).setBackIconForState(0);
        ((MainScreenActivity) getActivity()).setToolbarClose();
        ((MainScreenActivity) getActivity()).setToolbarNavigation();
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the presenter is created, once per fragment creation.
        ImageFileUtils.deleteAllTempFiles(getActivity());
        presenter = new CardListPresenter(this, new CardParser());
    }

    @Override
    public void hideProgress() {
        Activity activity = getActivity();
        if(activity != null){
            // Run through the activity so it executes on the UI thread, whichever thread the
            // presenter is called back on.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.loyalty_card_select_card, container, false);
        View rootView = binding.getRoot();
        initViews(rootView);
        setupToolbar();
        ValterixApplication.logScreenView(getActivity(), "Select a Card",SelectCardFragment.class.getSimpleName());
        return rootView;
    }

    @Override
    public void openCard(LoyaltyCard loyaltyCard) {
        ((MainScreenActivity) getActivity()).openCard(loyaltyCard);
    }

    @Override
    public void showProgress() {
        if (getActivity() != null) {
            // Queued on the refresh layout so the spinner is set on the UI thread.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The raw position is passed on, and the presenter decides whether it is the first card, a
        // header or an openable card.
        presenter.onCardClicked(position);
    }

    @Override
    public void onReturnedTo() {
        ValterixApplication.logScreenView(getActivity(), "Select a Card",SelectCardFragment.class.getSimpleName());
        ((MainScreenActivity) getActivity()).resetToolbar();
        ((MainScreenActivity) getActivity()).updateTitle("Select a Card");
        ((MainScreenActivity) getActivity()).setBackIconForState(0);
        ((MainScreenActivity) getActivity()).setToolbarClose();
        ((MainScreenActivity) getActivity()).setToolbarNavigation();
    }

    @Override
    public void setAdapter(final BaseAdapter adapter) {
        Activity activity = getActivity();
        if(activity != null){
            // Run on the UI thread so the presenter can hand over an adapter from any calling
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setAdapter(adapter);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
