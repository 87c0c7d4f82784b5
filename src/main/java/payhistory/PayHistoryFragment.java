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

import c.i.f.a_2;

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
        // The position includes header rows; the adapter disables those.
        presenter.openDetail(position);
    }

    @Override
    public void enableList() {
        // With no activity the fragment is detached, so the update is dropped.
        if (a7() == null)
            return;

        // Posted to the UI thread so this can be called from any thread.
        a7().runOnUiThread(this::enableListView);
    }

    private void enableListView() {
        listView.setEnabled(true);
    }

    @Override
    public void showPaymentDetail(final Bundle extras) {
        if (a7() == null)
            return;

        a7().runOnUiThread(() -> openDetailScreen(extras));
    }

    private void openDetailScreen(final Bundle extras) {
        ((MainScreenActivity) Objects.requireNonNull(a7())).openPaymentDetail(extras);
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        if (a7() == null)
            return;
        a7().runOnUiThread(() -> applyAdapter(adapter));
    }

    private void applyAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @SuppressLint("SetTextI18n")
    public final void initViews(View layout){
        listView = layout.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        UiUtils.applyOverscrollTint(a(), listView.getChildAt(0), a_2.d(Objects.requireNonNull(a()), R.color.digital_blue));
        noHistoryLayout = layout.findViewById(R.id.rlNoHistory);
        UiUtils.applyOverscrollTint(a(), listView, a_2.d(a(), R.color.digital_blue));
        TextView lblLaunching = layout.findViewById(R.id.txtDesc);
        lblLaunching.setText("You haven’t made any payments yet.");
    }

    @Override
    public void showEmptyState3() {
        if (a7() == null)
            return;

        a7().runOnUiThread(this::showEmptyView);
    }

    private void showEmptyView() {
        noHistoryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public View f8(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        ValterixApplication.logScreenView(a7(), title, PayHistoryFragment.class.getSimpleName());
        presenter = new PayHistoryPresenter(new PaymentListBuilder(), this);
        presenter.setContext(a7());
        View itemLayout = c.l.f_2.f(inflater, R.layout.history_screen, container, false).C();
        initViews(itemLayout);
        presenter.loadHistory(f7());
        setupActionBar();
        return itemLayout;
    }

    @Override
    public void g8() {
        super.g8();
    }

    @Override
    public void setupActionBar(){
        ((MainScreenActivity) Objects.requireNonNull(a7())).setToolbarNavigation();
        // The list is re-enabled each time the toolbar is set up.
        listView.setEnabled(true);
        showMessage2(title);
        ((MainScreenActivity) a7()).refreshToolbar();
        ((MainScreenActivity) a7()).setToolbarBack();
        ((MainScreenActivity) a7()).setToolbarForProfile();
        ((MainScreenActivity) a7()).setBackIconForState(0);
    }
}
