/*
 * Screen for reordering saved loyalty cards by dragging. onViewCreated sets up the toolbar with a
 * Done item and wires the RecyclerView, its adapter and an ItemTouchHelper; long presses in the
 * adapter come back through onItemSwiped to start a drag. Done asks the presenter to save the
 * order. Back with unsaved changes shows the presenter's confirm dialog instead of leaving.
 * Presenter callbacks that touch the UI are posted to the UI thread and skipped when the activity
 * is unusable.
 */
package app.loyalty.rearrange;

import androidx.databinding.DataBindingUtil;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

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
    public ItemTouchHelper itemTouchHelper;

    public static RearrangeFragment newInstance()
    {
        return new RearrangeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The presenter reads the current order back through getCards, so it depends on the
        // adapter that onViewCreated sets.
        presenter = new RearrangePresenter(new ChangesMessages(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = (RecyclerScreenBinding) DataBindingUtil.inflate(inflater, R.layout.rearrange_loyalty_card_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Toolbar setup is shared with a return to this screen.
        onReturnedTo();

        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        CardListAdapter adapter = new CardListAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        // The callback is given the adapter, which implements ItemMoveListener; itemTouchHelper
        // must be set before a long press reaches onItemSwiped.
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

    }

    @Override
    public void onReturnedTo() {
        ValterixApplication.logScreenView(getActivity(), "Rearrange Loyalty Cards", RearrangeFragment.class.getSimpleName());
        ((MainScreenActivity) getActivity()).setToolbarTitle("Rearrange Cards");
        ((MainScreenActivity) getActivity()).resetToolbar();
        ((MainScreenActivity) getActivity()).clearToolbarMenu();
        ((MainScreenActivity) getActivity()).showDoneMenu();
        ((MainScreenActivity) getActivity()).setMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Only the Done item is handled; other items return false, so they are not consumed.
        if (menuItem.getItemId() == R.id.menuAddDone) {
            presenter.saveOrder();
            return true;
        }
        return false;
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Back is consumed only when the order differs from the saved one; otherwise the base
        // handler decides.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(presenter.hasChanges()){
                presenter.showUnsavedDialog();
                return true;
            }
        }
        return super.handleKeyEvent(keyCode, event);
    }

    @Override
    public List<LoyaltyCard> getCards() {
        // Returns the adapter's own list, which drags reorder in place; this works only after
        // onViewCreated has set the adapter.
        return ((CardListAdapter) binding.recyclerView.getAdapter()).getCards();
    }

    @Override
    public void showDialog(AlertDialog dialog) {
        runOnUiThreadSafely(() -> {
                    // The dialog is shown on the UI thread and skipped when UiUtils reports the
                    // activity unusable.
                    if (!UiUtils.isActivityUnusable(getActivity())) {
                        dialog.show();
                    }
                }
        );
    }

    @Override
    public void leaveScreen() {
        runOnUiThreadSafely(() -> {
                    if (!UiUtils.isActivityUnusable(getActivity())) {
                        // To the wallet, not through onBackPressed, which would ask about the unsaved order again.
                        ((MainScreenActivity) getActivity()).dismissAddFlow();
                    }
                }
        );
    }

    @Override
    public void navigateBack() {
        // Reached after a successful save; it ends the flow the same way leaveScreen does.
        runOnUiThreadSafely(()-> {
                if (!UiUtils.isActivityUnusable(getActivity())) {
                    ((MainScreenActivity) getActivity()).dismissAddFlow();
                }
            }
        );
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder holder) {
        // Starts a drag of the row whose card image was long-pressed.
        itemTouchHelper.startDrag(holder);
    }
}
