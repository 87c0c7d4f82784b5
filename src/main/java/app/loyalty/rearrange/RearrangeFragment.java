package app.loyalty.rearrange;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.v.e.f_2;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.base.NativeActionHandler;
import app.giftcard.model.LoyaltyCard;
import app.ui.binding.RecyclerScreenBinding;
import app.util.UiUtils;
import app.util.v1.listener.ItemSwipeListener;
import app.util.v1.listener.ItemTouchCallback;

import java.util.List;

public class RearrangeFragment extends NativeActionHandler implements RearrangeView,
        ItemSwipeListener, MenuItem.OnMenuItemClickListener
{
    public RecyclerScreenBinding binding;
    public RearrangePresenter presenter;
    public f_2 itemTouchHelper;

    public static RearrangeFragment newInstance()
    {
        return new RearrangeFragment();
    }

    @Override
    public void b8(Bundle savedInstanceState)
    {
        super.b8(savedInstanceState);
        presenter = new RearrangePresenter(new ChangesMessages(), this);
    }

    @Override
    public View f8(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = (RecyclerScreenBinding) c.l.f_2.f(inflater, R.layout.rearrange_loyalty_card_fragment, container, false);
        return binding.C();
    }

    @Override
    public void A8(View view, Bundle savedInstanceState) {
        super.A8(view, savedInstanceState);
        // Sets the toolbar title and Done menu as soon as the view exists.
        onScreenVisible();

        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(a7()));
        // This adapter must stay set on the list, because getCards casts it back.
        CardListAdapter adapter = new CardListAdapter(a7(), this);
        recyclerView.setAdapter(adapter);
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        // Kept in a field so onItemSwiped can start drags later.
        itemTouchHelper = new f_2(callback);
        itemTouchHelper.m(recyclerView);

    }

    @Override
    public void onScreenVisible() {
        ValterixApplication.logScreenView(a7(), "Rearrange Loyalty Cards", RearrangeFragment.class.getSimpleName());
        ((MainScreenActivity) a7()).setToolbarTitle("Rearrange Cards");
        ((MainScreenActivity) a7()).resetToolbar();
        ((MainScreenActivity) a7()).clearToolbarMenu();
        ((MainScreenActivity) a7()).showDoneMenu();
        ((MainScreenActivity) a7()).setMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Done saves the order; other menu items return false for default handling.
        if (menuItem.getItemId() == R.id.menuAddDone) {
            presenter.saveOrder();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with unsaved moves is consumed so the user is asked first; otherwise back proceeds
        // as usual.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(presenter.hasChanges()){
                presenter.showUnsavedDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public List<LoyaltyCard> getCards() {
        // Throws ClassCastException if the list holds any adapter other than CardListAdapter.
        return ((CardListAdapter) binding.recyclerView.getAdapter()).getCards();
    }

    @Override
    public void showDialog(AlertDialog dialog) {
        runOnUiThread(() -> {
                    if (!UiUtils.isActivityUsable(a7())) {
                        dialog.show();
                    }
                }
        );
    }

    @Override
    public void leaveScreen() {
        runOnUiThread(() -> {
                    if (!UiUtils.isActivityUsable(a7())) {
                        a7().onBackPressed();
                    }
                }
        );
    }

    @Override
    public void navigateBack() {
        runOnUiThread(()-> {
                if (!UiUtils.isActivityUsable(a7())) {
                    a7().onBackPressed();
                }
            }
        );
    }

    @Override
    public void onItemSwiped(RecyclerView.d0 holder) {
        itemTouchHelper.H(holder);
    }
}
