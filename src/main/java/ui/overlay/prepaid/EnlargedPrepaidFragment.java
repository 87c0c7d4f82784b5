/*
 * Shows one prepaid business account as an animated overlay: its title, total balance, merchant
 * icon and one row per prepaid entry. Fields are set up in a fixed order: onCreate builds the
 * amount format and the presenter, onCreateView inflates the binding, and onViewCreated has the
 * presenter load the account from the arguments and push values back through the PrepaidView
 * callbacks, then starts the entrance. The close icon, or handleBack, runs an exit animation that
 * ends in close, which pops the back stack.
 */
package ui.overlay.prepaid;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;

import app.business.prepaid.BusinessAccount;
import app.business.prepaid.PrepaidEntry;
import ui.overlay.AnimatedFragment;
import app.ui.binding.CardHeaderBinding;
import app.util.MessageUtils;
import app.util.UiUtils;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class EnlargedPrepaidFragment extends AnimatedFragment implements
        PrepaidView, View.OnClickListener, View.OnLongClickListener  {

    public CardHeaderBinding binding;
    public PrepaidCardPresenter presenter;
    public DecimalFormat amountFormat;

    /**
     * The account travels as a Serializable under "cardDetail", the key
     * PrepaidCardPresenter.loadCard reads.
     */
    public static EnlargedPrepaidFragment newInstance(BusinessAccount card){
        EnlargedPrepaidFragment fragment = new EnlargedPrepaidFragment();
        Bundle args = new Bundle();
        args.putSerializable("cardDetail",card);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The root view is hidden at once. The activity is told and the back stack popped only while
     * the activity is usable, and that activity must be a MainScreenActivity.
     */
    public void close() {
        if(getView() != null){
            getView().setVisibility(View.GONE);
        }
        if (!UiUtils.isActivityUnusable(getActivity())) {
            ((MainScreenActivity) getActivity()).onOverlayClosing();
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading runs first, while the views are still hidden, and setupViews then fades them in.
        presenter.loadCard(getArguments());
        setupViews();
    }

    @Override
    public void showTransactions(ArrayList<PrepaidEntry> prepaids) {
        Activity activity = getActivity();
        if (activity != null) {
            for (int index = 0; index < prepaids.size(); index++) {
                View transactionItem = DataBindingUtil.inflate(activity
                        .getLayoutInflater(),
                        R.layout.business_prepaid_transaction_list_item,
                        binding.mLayoutBottom, false).getRoot();
                TextView tAmount = (TextView) transactionItem.findViewById(R.id.txtTransactionAmount);
                tAmount.setText(amountFormat.format(presenter.formatCents(prepaids.get(index).getBalance())));
                TextView dAmount = (TextView) transactionItem.findViewById(R.id.txtTransactionDate);
                dAmount.setText(presenter.formatExpiry(prepaids.get(index).getExpiryDate()));
                binding.mLayoutBottom.addView(transactionItem);
            }
        }
    }

    @Override
    public void setTitle(String title) {
        binding.mTxtCaption.setText(title);
    }

    @Override
    public void animateOutView(View view){
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        List<Animator> children = fadeOutAnimators(view);
        animatorList.addAll(children);
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(400);
        animatorSet.start();
    }

    @Override
    public void showMerchantIcon(String imageUrl) {
        // A non-empty URL is loaded into the icon with Glide, and Picasso fetches it into its own
        // cache. A null or empty URL leaves only a background colour.
        if(imageUrl != null && imageUrl.length() > 0) {
            Glide.with(binding.mImgStart).load(imageUrl).into(binding.mImgStart);
            Picasso.get().load(imageUrl).fetch();
        }
        else {
            binding.mImgStart.setBackgroundColor(MessageUtils.getColor(R.color.imageBackGroundColor));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // The pattern puts a literal "$" first, groups digits by three and always shows two
        // decimals, so 0.05 prints as "$0.05".
        amountFormat = new DecimalFormat("$###,###,###,##0.00");
        presenter = new PrepaidCardPresenter(new PrepaidFormatter(), this);
    }

    @Override
    public void onExitComplete(int targetPage, Bundle extras, int resultCode){
        close();
    }

    /**
     * Fades the divider and spins away the close icon, then slides the parent of mCardRoot up with
     * target page 4.
     */
    public final void closeWithAnimation() {
        fadeOut(binding.mDividerLine);
        animateOutView(binding.mImgEnd);
        animateOut(4, null, null, (View)binding.mCardRoot.getParent());
    }

    @Override
    public void setCurrentPage(int page){
        if(page != 4) {
            if(!UiUtils.isActivityUnusable(getActivity()))
                close();
        } else {
            if(!UiUtils.isActivityUnusable(getActivity()))
                animateOutWithResult(page,binding.mImgEnd,null,binding.mDividerLine,binding.mLayoutExtra);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_enlarge_business_prepaid,container,false);
        return binding.getRoot();
    }

    public final void setupViews() {
        // Side padding of 24 dp, with clipping off so content can still draw into the padding
        // while it slides and spins.
        binding.mLayoutExtra.setClipToPadding(false);
        binding.mLayoutExtra.setPadding(MainScreenActivity.dpToPx(24),0, MainScreenActivity.dpToPx(24),0);
        binding.mImgEnd.setImageResource(R.drawable.ic_close);
        binding.mImgEnd.setOnClickListener(this);
        animateIn(binding.mImgEnd,null,binding.mDividerLine,binding.mLayoutExtra);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the close icon is fully transparent, as it is before the
        // entrance starts.
        if(v == binding.mImgEnd && binding.mImgEnd.getAlpha() > 0f) {
            closeWithAnimation();
        }
    }

    @Override
    public void showBalance(double amount) {
        double balance = presenter.getBalance();
        binding.mTxtBody.setText(amountFormat.format(balance));
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
