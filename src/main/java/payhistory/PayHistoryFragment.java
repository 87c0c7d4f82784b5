/*
 * Shows the payment history list inside MainScreenActivity and passes list taps to a
 * PayHistoryPresenter. onCreateView creates the presenter, inflates the layout, wires the list in
 * initViews, starts the history load and then sets up the toolbar through onReturnedTo. The
 * presenter calls back through the PayHistoryView methods. Each callback implemented here returns
 * early when the fragment has no activity and otherwise runs its view change on the UI thread. The
 * fragment and presenter hold references to each other, and listView must exist before any
 * callback touches it.
 */
package payhistory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.base.NativeActionHandler;
import app.util.UiUtils;

import java.util.Objects;

public class PayHistoryFragment extends NativeActionHandler implements PayHistoryView, AdapterView.OnItemClickListener {

    public LinearLayout noHistoryLayout;
    public ListView listView;
    public String title = "Example Pay History";
    public PayHistoryPresenter presenter;

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Position counts every adapter row, month header rows included; the presenter indexes its
        // payments list with it directly, which matches because that list holds the header entries
        // too.
        presenter.openDetail(position);
    }

    @Override
    public void enableList() {
        if (getActivity() == null)
            return;

        // runOnUiThread runs the change at once when already on the UI thread and posts it
        // otherwise, so the presenter may call this from a network callback.
        getActivity().runOnUiThread(this::enableListView);
    }

    private void enableListView() {
        listView.setEnabled(true);
    }

    @Override
    public void showPaymentDetail(final Bundle extras) {
        if (getActivity() == null)
            return;

        getActivity().runOnUiThread(() -> openDetailScreen(extras));
    }

    /**
     * The cast means this works only inside MainScreenActivity; requireNonNull throws if the
     * fragment lost its activity between the post and the run.
     */
    private void openDetailScreen(final Bundle extras) {
        ((MainScreenActivity) Objects.requireNonNull(getActivity())).openPaymentDetail(extras);
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(() -> applyAdapter(adapter));
    }

    private void applyAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @SuppressLint("SetTextI18n")
    public final void initViews(View layout){
        listView = layout.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        UiUtils.applyOverscrollTint(getContext(), listView.getChildAt(0), ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.digital_blue));
        noHistoryLayout = layout.findViewById(R.id.rlNoHistory);
        UiUtils.applyOverscrollTint(getContext(), listView, ContextCompat.getColor(getContext(), R.color.digital_blue));
        TextView lblLaunching = layout.findViewById(R.id.txtDesc);
        lblLaunching.setText("You haven’t made any payments yet.");
    }

    @Override
    public void showEmptyState3() {
        if (getActivity() == null)
            return;

        getActivity().runOnUiThread(this::showEmptyView);
    }

    private void showEmptyView() {
        noHistoryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        ValterixApplication.logScreenView(getActivity(), title, PayHistoryFragment.class.getSimpleName());
        // The presenter must exist before initViews registers this fragment as click listener,
        // since onItemClick calls straight into it.
        presenter = new PayHistoryPresenter(new PaymentListBuilder(), this);
        presenter.setContext(getActivity());
        View itemLayout = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.history_screen, container, false).getRoot();
        initViews(itemLayout);
        // Runs after initViews because the adapter and empty-state callbacks write to listView and
        // noHistoryLayout.
        presenter.loadHistory(getArguments());
        // Called on first display as well as on return, so the toolbar and list state are set up
        // from the start; it touches listView, so it must follow initViews.
        onReturnedTo();
        return itemLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReturnedTo(){
        ((MainScreenActivity) Objects.requireNonNull(getActivity())).setToolbarNavigation();
        // Reset on every call so the list accepts taps again when this screen comes back.
        listView.setEnabled(true);
        setScreenTitle(title);
        ((MainScreenActivity) getActivity()).refreshToolbar();
        ((MainScreenActivity) getActivity()).setToolbarBack();
        ((MainScreenActivity) getActivity()).setToolbarForProfile();
        ((MainScreenActivity) getActivity()).setBackIconForState(0);
    }
}
