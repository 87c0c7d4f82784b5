/*
 * Shows the order history list. On view creation it builds a presenter with a fresh model, wires
 * the list and empty-state views, asks the presenter to load orders and sets up the host toolbar.
 * The presenter calls back through the view methods to install the adapter, show the empty layout
 * or open an order's detail. List taps go to the presenter by position. The host activity must be
 * a MainScreenActivity, since toolbar setup and detail navigation cast to it.
 */
package app.orderhistory;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.base.NativeActionHandler;
import app.util.UiUtils;

public class OrderHistoryFragment extends NativeActionHandler implements OrderHistoryView,
        AdapterView.OnItemClickListener {

    /**
     * Created anew in every onCreateView, so each view creation starts a separate load.
     */
    private OrderHistoryPresenter presenter;

    private ListView listView;
    private LinearLayout noHistoryLayout;

    private String title = "Order Ahead History";
    public static String orderBundleKey = "orderhistoryvo";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ValterixApplication.logScreenView(getActivity(), title,
                OrderHistoryFragment.class.getSimpleName());

        // The presenter needs the activity as context before loading, because its response handler
        // drops results when no context is set.
        this.presenter = new OrderHistoryPresenter(new OrderHistoryModel(), this);
        this.presenter.setContext(getActivity());

        View rootView = DataBindingUtil.inflate(inflater,
                R.layout.history_screen, container, false).getRoot();

        // Views must be found before loadOrders, because the presenter's callbacks write to
        // listView and noHistoryLayout.
        initViews(rootView);

        this.presenter.loadOrders();

        // Applies the same title, list enabling and toolbar setup used when the user comes back to
        // this screen.
        onReturnedTo();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews(View view) {

        listView = view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        UiUtils.applyOverscrollTint(getContext(), listView.getChildAt(0),
                androidx.core.content.ContextCompat.getColor(getContext(), R.color.digital_blue));

        TextView txtSectionHeader = view.findViewById(R.id.txtSectionHeader2);

        txtSectionHeader.setTypeface(ValterixApplication.openSansBoldFont);

        noHistoryLayout = view.findViewById(R.id.rlNoHistory);

        UiUtils.applyOverscrollTint(getContext(), listView, androidx.core.content.ContextCompat.getColor(getContext(), R.color.digital_blue));

    }

    /**
     * Each of these view methods posts its work to the UI thread. If getActivity() returns null, it does
     * nothing.
     */
    @Override
    public void enableList() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setEnabled(true);

                }
            });
        }
    }


    @Override
    public void openOrderDetail(final Bundle bundles) {
        final Activity activity = getActivity();
        if (activity != null) {
            // The cast requires the host to be a MainScreenActivity; detail navigation happens
            // there with the bundle built by the presenter.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    ((MainScreenActivity) activity).showOrderDetail(bundles);
                }
            });
        }


    }


    @Override
    public void setAdapter(final BaseAdapter adapter) {

        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    listView.setAdapter(adapter);
                }
            });
        }

    }


    @Override
    public void showNoHistory() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noHistoryLayout.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The position counts header rows too, since it indexes the presenter's combined list of
        // headers and orders; the adapter disables header rows, so they never arrive here.
        presenter.onOrderClicked(position);
    }

    @Override
    public void onReturnedTo() {
        // Unlike the posted view methods, this runs on the calling thread and needs an attached
        // MainScreenActivity host.
        listView.setEnabled(true);
        setScreenTitle(title);
        ((MainScreenActivity) getActivity()).setToolbarColor(R.color.white);
        ((MainScreenActivity) getActivity()).setToolbarForProfile();
        ((MainScreenActivity) getActivity()).setBackIconForState(0);
    }
}
