/*
 * Screen where the user names a loyalty card before it is opened. The card arrives as the "card"
 * argument and the presenter keeps it. Tapping OK asks the presenter to validate the typed name.
 * On success, submitName sets that name on the kept card, or on a new one when none was passed,
 * and hands the card to the host activity. Views must be bound in onCreateView before any click or
 * getName call.
 */
package app.loyalty.othercard;

import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.base.NativeActionHandler;
import app.giftcard.model.LoyaltyCard;

public class OtherCardFragment extends NativeActionHandler implements OtherCardView, View.OnClickListener
{
    public EditText nameField;
    public TextView okButton;
    public OtherCardPresenter presenter;

    /**
     * The card may be null; submitName then builds a fresh card instead.
     */
    public static OtherCardFragment newInstance(LoyaltyCard card) {
        Bundle args = new Bundle();
        args.putParcelable("card", card);
        OtherCardFragment fragment = new OtherCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new OtherCardPresenter(this, new CardNameValidator());
        // Reads the "card" argument that newInstance stored, not a saved instance state.
        presenter.restoreState(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = DataBindingUtil.inflate(inflater, R.layout.loyalty_card_other_card, container, false).getRoot();
        bindViews(view);
        logScreenView();
        return view;
    }

    @Override
    public void onReturnedTo() {
        // Logged and titled on a return to this screen; the first display uses logScreenView
        // instead.
        ValterixApplication.logScreenView(getActivity(), "LoyaltyCard Other card", OtherCardFragment.class.getSimpleName());
        ((MainScreenActivity) getActivity()).setToolbarTitle("Other Card");
        setUserVisibleHint(true);
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is registered with this listener, in bindViews.
        if(v.getId() == okButton.getId()){
            presenter.onSave();
        }
    }

    public final void logScreenView() {
        ((MainScreenActivity) getActivity()).resetToolbar();
        ValterixApplication.logScreenView(getActivity(), "Other card", OtherCardFragment.class.getSimpleName());
        ((MainScreenActivity) getActivity()).setToolbarTitle("Other card");
    }

    public final void bindViews(View view) {
        nameField = (EditText) view.findViewById(R.id.edName);

        okButton = (TextView) view.findViewById(R.id.btnOK);
        okButton.setOnClickListener(this);
    }

    @Override
    public String getName() {
        return nameField.getText().toString();
    }

    @Override
    public void submitName(String cardName){
        ((MainScreenActivity) getActivity()).hideKeyboard();
        LoyaltyCard card = presenter.getSavedCard();
        // No card was passed to newInstance, so a new one receives the name.
        if(card == null)
            card = new LoyaltyCard();
        card.setCardName(cardName);
        ((MainScreenActivity) getActivity()).openCard(card);
    }

}
