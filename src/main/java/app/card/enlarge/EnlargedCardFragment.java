/*
 * Shows one card enlarged. It draws the card's barcode or QR code, switches between an in-store
 * code and an online code, takes keypad input and animates a balance update, and it expands or
 * collapses the card's header area. A PrepaidCardPresenter is created in onCreate with this
 * fragment as its view: the presenter supplies every text and flag, and it calls back through the
 * CardView2 methods. The data binding exists only between onCreateView and onDestroyView, and
 * refreshCardView runs from onViewCreated. collapseCard reads the sizes and positions that the
 * last expandCard stored in fields. Navigation goes out through the optional CardStateListener as
 * integer action codes.
 */
package app.card.enlarge;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;

import ui.overlay.AnimatedFragment;
import android.animation.AnimatorListenerAdapter;
import common.Logger;
import app.ui.binding.ProfileHeaderBinding2;
import app.util.UiUtils;
import app.giftcard.model.CardDetail;
import app.webview.WebViewFragment;

import java.text.DecimalFormat;
import java.util.Objects;

public class EnlargedCardFragment extends AnimatedFragment implements CardView2, View.OnClickListener, View.OnLongClickListener {

    /**
     * Values of currentMode, which getSelectedSegment returns: 0 matches segment button 0
     * (showBalanceMode) and 1 matches button 1 (showPointsMode).
     */
    private static final int MODE_BALANCE = 0;
    private static final int MODE_POINTS = 1;

    /**
     * Set in onCreateView. revealCard and fadeInCard check it for null, but most other methods
     * assume the view has been created.
     */
    public ProfileHeaderBinding2 binding;
    public int currentMode;
    /**
     * Created in onCreate, so it posts to the looper of the thread that ran onCreate. The barcode
     * worker uses it to get its result back onto that thread and to schedule its retries.
     */
    public Handler handler2;
    /**
     * May be null; every use checks it first, so events are dropped silently until setCallback is
     * called.
     */
    public CardStateListener callback;
    /**
     * Written by expandCard and read back by collapseCard, so a collapse must follow an expand to
     * return the header to its saved height fraction and Y position.
     */
    public float targetScale, overshootScale, basePercentHeight, originalY;
    /**
     * Holds only the most recently created set; each animation method replaces it with a new one.
     */
    public AnimatorSet animatorSet;
    public PrepaidCardPresenter presenter;
    /**
     * Example: 1234.5 formats as "$1,234.50" (grouped thousands, always two decimals, at least one
     * integer digit).
     */
    public DecimalFormat balanceFormat;
    /**
     * Polls every 100 ms until both mIconCenter and mImgBadge have a non-zero size, then builds
     * the code bitmap off the main thread at the size of the view that will show it. Both views
     * must be measured, even though only one of them receives the image. onDestroyView removes any
     * queued retry.
     */
    public Runnable barcodeRunnable = new Runnable() {
        @Override
        public void run() {
            // Each attempt starts a new thread. When the views are not measured yet, the thread
            // posts barcodeRunnable again rather than looping.
            new Thread() {
                @Override
                public void run() {
                    // Retry until the barcode views have been measured
                    if(binding.mIconCenter.getWidth() > 0 && binding.mIconCenter.getHeight() > 0 && binding.mImgBadge.getWidth() > 0 && binding.mImgBadge.getHeight() > 0) {
                        final String cardNumber = presenter.getCardNumber();
                        // A QR code is sized to mImgBadge and drawn in black; any other format is
                        // sized to mIconCenter and uses the presenter's barcode format.
                        final Bitmap newBarcode = presenter.isQrCode() ? UiUtils.createQrCodeWithColor(cardNumber, binding.mImgBadge.getWidth(), binding.mImgBadge.getHeight(), Color.BLACK) : UiUtils.createBarcode(cardNumber, presenter.getBarcodeFormat(), binding.mIconCenter.getWidth(), binding.mIconCenter.getHeight());
                        // The bitmap and the number text are set through handler2, so the views
                        // are touched only on the handler's thread.
                        handler2.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.debug("~~ BARCODE", "Setting loyalty card barcode. Barcode is " + newBarcode);
                                // QR results go to mImgBadge and mTxtValueThree, matching
                                // mLayoutSeven, which refreshCardView shows for QR cards; other
                                // results go to mIconCenter and mTxtValueOne.
                                if(presenter.isQrCode()){
                                    binding.mImgBadge.setImageBitmap(newBarcode);
                                    binding.mTxtValueThree.setText(presenter.getDisplayCardNumber());
                                }
                                else{
                                    binding.mIconCenter.setImageBitmap(newBarcode);
                                    binding.mTxtValueOne.setText(presenter.getDisplayCardNumber());
                                }
                            }
                        });
                    }
                    else
                        handler2.postDelayed(barcodeRunnable, 100);
                }
            }.start();
        }
    };
    /**
     * Pixel bounds for the auto-sized text views, computed in onCreate from 28 sp and 14 sp.
     */
    public float maxTextSize, minTextSize;
    /**
     * Remembers a reveal that happened before the view existed, so refreshCardView can show
     * mCardView once it is bound.
     */
    public boolean cardVisible;

    /**
     * Shared by every keypad view. Each view's tag must hold an integer string, which is passed to
     * the presenter; a missing or non-numeric tag throws.
     */
    public View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int value = Integer.parseInt(view.getTag().toString());
            presenter.onKeyPressed(value);
        }
    };

    /**
     * Segment index 0 selects balance mode and 1 selects points mode; any other index is ignored.
     */
    private void onPinButtonClicked(int buttonIndex){
        switch (buttonIndex) {
            case 0:
                showBalanceMode();
                break;
            case 1:
                showPointsMode();
                break;
        }
    }

    /**
     * The detail is stored under "cardDetail", and onCreate hands this arguments bundle to
     * presenter.restoreState.
     */
    public static EnlargedCardFragment newInstance(CardDetail cardDetail) {
        EnlargedCardFragment fragment = new EnlargedCardFragment();
        Bundle args = new Bundle();
        args.putParcelable("cardDetail", cardDetail);
        fragment.setArguments(args);
        return fragment;
    }

    private void closeCard() {
        notifyCallback(4);
    }

    /**
     * The 400 ms balance animation finishes well inside the 1500 ms delay, so the final figures
     * stay visible for about 1.1 s before action 4 is sent.
     */
    private void resetBalanceThenClose() {
        animateBalance();
        new Handler().postDelayed(this::closeCard, 1500);
    }

    /**
     * Registers the same tag listener on 13 views. The first ten are the ones that
     * showAmountLimitReached and hideAmountLimit toggle; mIconLeft, mIconRight and mTxtStatSeven
     * stay enabled.
     */
    public final void bindClickListeners() {
        binding.mTxtStatTwo.setOnClickListener(tagClickListener);
        binding.mTxtStatThree.setOnClickListener(tagClickListener);
        binding.mTxtLabelSeven.setOnClickListener(tagClickListener);
        binding.mTxtStatNine.setOnClickListener(tagClickListener);
        binding.mTxtStatFour.setOnClickListener(tagClickListener);
        binding.mTxtStatSix.setOnClickListener(tagClickListener);
        binding.mTxtStatOne.setOnClickListener(tagClickListener);
        binding.mTxtStatFive.setOnClickListener(tagClickListener);
        binding.mTxtStatEight.setOnClickListener(tagClickListener);
        binding.mTxtStatTen.setOnClickListener(tagClickListener);
        binding.mIconLeft.setOnClickListener(tagClickListener);
        binding.mIconRight.setOnClickListener(tagClickListener);
        binding.mTxtStatSeven.setOnClickListener(tagClickListener);
    }

    /**
     * Runs two counters as one set; setDuration on the set gives both of them 400 ms. The amount
     * counter updates through setAmountDisplay and the balance counter through updateBalanceText.
     */
    public final void animateBalance() {
        final float originalBalance = (float) presenter.getAmountValue();
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(400);

        ValueAnimator balance;
        // Counts the entered amount down to 0. On the last frame setAmountDisplay sees 0 and swaps
        // mIconRight for mTxtStatSeven.
        balance = ValueAnimator.ofFloat(originalBalance, 0);
        balance.addUpdateListener(this::onBalanceAnimatedStep);

        float original = presenter.getBalanceFloat();
        // Both counters run together for 400 ms. The entered amount counts down to 0 while the
        // balance moves to that amount, the new balance sent: 50 with an amount of 20 ends at 20.
        ValueAnimator balance2 = ValueAnimator.ofFloat(original, originalBalance);
        balance2.addUpdateListener(this::updateBalanceText);

        animatorSet.playTogether(balance, balance2);
        animatorSet.start();
    }

    /**
     * ofFloat produces Float values; the float is widened to double for setAmountDisplay.
     */
    private void onBalanceAnimatedStep(ValueAnimator valueAnimator) {
        float balance = (float) valueAnimator.getAnimatedValue();
        setAmountDisplay(balance);
    }

    private void updateBalanceText(ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        binding.mTxtValueTwo.setText(balanceFormat.format(value));
    }

    /**
     * Same pop-in as the success path, but mLayoutTwo stays hidden and no duration is set, so each
     * child uses its default. It neither notifies the callback nor closes the card.
     */
    private void showBalanceFailure() {
        binding.mProgress.setVisibility(View.GONE);

        animatorSet = new AnimatorSet();
        ObjectAnimator footerAlpha = ObjectAnimator.ofFloat(binding.mLayoutFooter, "alpha", 0, 1f);
        footerAlpha.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator arrowScaleX = ObjectAnimator.ofFloat(binding.mImgArrow, "scaleX", 0, 1f);
        ObjectAnimator arrowScaleY = ObjectAnimator.ofFloat(binding.mImgArrow, "scaleY", 0, 1f);
        arrowScaleX.setInterpolator(new OvershootInterpolator());
        arrowScaleY.setInterpolator(new OvershootInterpolator());

        animatorSet.playTogether(footerAlpha, arrowScaleX, arrowScaleY);
        animatorSet.start();
        showStatusMessage(R.drawable.ic_icon_balance_failure, "Could not update balance\nPlease try again");
    }

    /**
     * A drawableId of 0 means no icon: the arrow is hidden and the progress spinner keeps its
     * current visibility, as animateBalanceUpdate needs. A real icon replaces the spinner.
     */
    public final void showStatusMessage(final int drawableId, final String message) {
        if(drawableId == 0)
            binding.mImgArrow.setVisibility(View.GONE);
        else {
            binding.mProgress.setVisibility(View.GONE);
            binding.mImgArrow.setImageResource(drawableId);
            binding.mImgArrow.setVisibility(View.VISIBLE);
        }

        binding.mTxtLabelSix.setText(message);
    }

    /**
     * Tells the callback that details are shown, pops in the footer, balance and arrow over 400
     * ms, and schedules resetBalanceThenClose. The card therefore closes about 2.5 s after
     * success: a 1000 ms wait plus a 1500 ms wait.
     */
    private void showBalanceSuccess() {
        if(callback != null)
            callback.onDetailsShownChanged(true);

        binding.mProgress.setVisibility(View.GONE);
        animatorSet = new AnimatorSet();
        ObjectAnimator footerAlpha = ObjectAnimator.ofFloat(binding.mLayoutFooter, "alpha", 0, 1f);
        footerAlpha.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator balanceScaleX = ObjectAnimator.ofFloat(binding.mLayoutTwo, "scaleX", 0, 1f);
        ObjectAnimator arrowScaleX = ObjectAnimator.ofFloat(binding.mImgArrow, "scaleX", 0, 1f);

        ObjectAnimator balanceScaleY = ObjectAnimator.ofFloat(binding.mLayoutTwo, "scaleY", 0, 1f);
        ObjectAnimator arrowScaleY = ObjectAnimator.ofFloat(binding.mImgArrow, "scaleY", 0, 1f);
        balanceScaleX.setInterpolator(new OvershootInterpolator());
        arrowScaleX.setInterpolator(new OvershootInterpolator());
        balanceScaleY.setInterpolator(new OvershootInterpolator());
        arrowScaleY.setInterpolator(new OvershootInterpolator());


        animatorSet.setDuration(400);
        animatorSet.playTogether(footerAlpha, balanceScaleX, balanceScaleY, arrowScaleX, arrowScaleY);
        animatorSet.start();

        showStatusMessage(R.drawable.ic_icon_balance_success, "Balance updated");

        new Handler().postDelayed(this::resetBalanceThenClose, 1000);
    }

    /**
     * Selects segment 0 and balance mode together, so the highlighted button and currentMode
     * agree.
     */
    private void resetPinPad(){
        binding.mSegmentGroup.setPosition(0);
        showBalanceMode();
    }

    /**
     * Shows the card code and the in-store label, and removes the long-press copy from mLayoutSix
     * so only points mode can copy. The tracking call fires on every entry, including the initial
     * one from refreshCardView.
     */
    public final void showBalanceMode() {
        currentMode = MODE_BALANCE;
        presenter.trackInStoreSegmentSelected();
        binding.mTxtDetailSix.setText(presenter.getCardCodeText());
        binding.mTxtDetailSeven.setText(presenter.getInStoreLabel());
        binding.mLayoutSix.setOnLongClickListener(null);
        binding.mTxtTitle.setVisibility(View.GONE);
    }

    /**
     * Shows the online number and label, enables the long-press copy on mLayoutSix (handled by
     * onLongClick) and shows the copy hint.
     */
    public final void showPointsMode(){
        currentMode = MODE_POINTS;
        presenter.trackOnlineSegmentSelected();
        binding.mTxtDetailSix.setText(presenter.getFormattedNumber());
        binding.mTxtDetailSeven.setText(presenter.getOnlineLabel());
        binding.mLayoutSix.setOnLongClickListener(this);
        binding.mTxtTitle.setVisibility(View.VISIBLE);
        binding.mTxtTitle.setText(presenter.getCopyHint());
    }

    /**
     * Until this is called, every callback-based notification is skipped.
     */
    public void setCallback(CardStateListener callback) {
        this.callback = callback;
    }

    /**
     * Disables the ten views listed first in bindClickListeners; hideAmountLimit must re-enable
     * exactly the same set.
     */
    @Override
    public void showAmountLimitReached() {
        binding.mTxtStatTwo.setEnabled(false);
        binding.mTxtStatThree.setEnabled(false);
        binding.mTxtLabelSeven.setEnabled(false);
        binding.mTxtStatNine.setEnabled(false);
        binding.mTxtStatFour.setEnabled(false);
        binding.mTxtStatSix.setEnabled(false);
        binding.mTxtStatOne.setEnabled(false);
        binding.mTxtStatFive.setEnabled(false);
        binding.mTxtStatEight.setEnabled(false);
        binding.mTxtStatTen.setEnabled(false);
    }

    @Override
    public void hideAmountLimit() {
        binding.mTxtStatTwo.setEnabled(true);
        binding.mTxtStatThree.setEnabled(true);
        binding.mTxtLabelSeven.setEnabled(true);
        binding.mTxtStatNine.setEnabled(true);
        binding.mTxtStatFour.setEnabled(true);
        binding.mTxtStatSix.setEnabled(true);
        binding.mTxtStatOne.setEnabled(true);
        binding.mTxtStatFive.setEnabled(true);
        binding.mTxtStatEight.setEnabled(true);
        binding.mTxtStatTen.setEnabled(true);
    }

    /**
     * The presenter is built here, before any view exists, so presenter calls that touch binding
     * must wait for onViewCreated. Example: at a font scale density of 2.0, the text bounds come
     * out as 56 px and 28 px.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler2 = new Handler();

        balanceFormat = new DecimalFormat("$###,###,###,##0.00");

        presenter = new PrepaidCardPresenter(new CardFormatter(), this);
        presenter.restoreState(getArguments());
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, getResources().getDisplayMetrics());
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    /**
     * refreshCardView needs the binding from onCreateView, so it runs here and not in onCreate.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshCardView();
    }

    /**
     * Shows mTxtLabelFour, whose click sends action 7. showRedeemUnavailable and expandCard hide
     * it again.
     */
    @Override
    public void openRedeemScreen(){
        if(UiUtils.isActivityUnusable(getActivity()))
            return;
        binding.mTxtLabelFour.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned root
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.enlarge_prepaid_card_item, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stopPopupTimer();
    }

    /**
     * Hides this view even when the activity is unusable. Otherwise it closes the host's detail
     * panel and pops the back stack, which requires the host to be a MainScreenActivity.
     */
    @Override
    public void showBalanceInfo(){
        if(getView() != null)
            getView().setVisibility(View.GONE);
        if(UiUtils.isActivityUnusable(getActivity()))
            return;
        ((MainScreenActivity)getActivity()).closeDetailPanel();
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public boolean isViewActive() {
        return !UiUtils.isActivityUnusable(getActivity());
    }

    /**
     * The intent starts only if some activity resolves it; otherwise nothing happens. The static
     * launchingExternal flag is set just before starting.
     */
    @Override
    public void startExternalActivity(Intent intent) {
        if(UiUtils.isActivityUnusable(getActivity()))
            return;
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            MainScreenActivity.launchingExternal = true;
            getActivity().startActivity(intent);
        }
    }

    /**
     * Ignores all its arguments and asks the callback for page 4.
     */
    @Override
    public void onExitComplete(int modalId, Bundle result, int returnCode) {
        if(callback != null)
            callback.onPageRequested(4);
    }

    /**
     * Requires both a usable activity and a created view; the presenter turns the brand name into
     * the URL passed on.
     */
    @Override
    public void openCodeUrl(String input, String brandName) {
        if(!UiUtils.isActivityUnusable(getActivity()) && getView() != null) {
            String brandUrl = presenter.buildBrandUrl(brandName);
            ((MainScreenActivity)getActivity()).openCodeUrl(input, brandUrl);
        }
    }

    /**
     * Hides the host's full-screen layer, then shows a WebViewFragment whose title and URL are
     * stored under the activity's own key constants.
     */
    @Override
    public void openWebPage(String title, String url) {
        if(UiUtils.isActivityUnusable(getActivity()))
            return;
        ((MainScreenActivity)getActivity()).setFullScreenVisibility(View.GONE);

        Bundle args = new Bundle();
        args.putString(MainScreenActivity.webPageTitleKey, title);
        args.putString(MainScreenActivity.webPageUrlKey, url);
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(args);
        ((MainScreenActivity)getActivity()).showFragment(webViewFragment, 2);
    }

    /**
     * mTxtLabelOne and mLayoutRight respond only while mTxtLabelOne has a non-zero alpha.
     * expandCard fades it to 0 and collapseCard restores it after 500 ms, so both clicks are
     * ignored while the card is expanded.
     */
    @Override
    public void onClick(View view) {
        if(view == binding.mTxtLabelOne && binding.mTxtLabelOne.getAlpha() > 0) {
            presenter.onOnlineClicked();
        }
        else if(view == binding.mLayoutRight && binding.mTxtLabelOne.getAlpha() > 0){
            presenter.onInStoreAction();
        }
        else if(view == binding.mLayoutFive)
            notifyCallback(6);
        else if(view == binding.mTxtLabelFour){
            notifyCallback(7);
        }
    }

    /**
     * Only mLayoutSix acts, and its listener is set only in points mode. The popup and the
     * tracking run only when the copy succeeded; returning true consumes every long press.
     */
    @Override
    public boolean onLongClick(View view) {
        if(view == binding.mLayoutSix){
            if(copyToClipboard(presenter.getOnlineCode())) {
                showPopup(presenter.getCopiedMessage(), presenter.getClipboardMessage());
                presenter.trackOnlineCodeCopied();
            }
        }
        return true;
    }

    /**
     * Returns false for null or blank text and when no clipboard service is available. It throws
     * if the fragment has no activity. The text is used both as the clip's label and as its
     * content.
     */
    public final boolean copyToClipboard(String text){
        if(text != null && text.trim().length() > 0) {
            FragmentActivity activity = getActivity();
            Objects.requireNonNull(activity);
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if(clipboard != null){
                ClipData clip = ClipData.newPlainText(text, text);
                clipboard.setPrimaryClip(clip);
            }
            else
                return false;
        }
        else
            return false;
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Action codes used here: 4 closes (closeCard, hideProgress), 6 comes from mLayoutFive and 7
     * from mTxtLabelFour.
     */
    public final void notifyCallback(int action) {
        if(callback != null)
            callback.onNavigate(action);
    }

    /**
     * Drops queued barcodeRunnable retries so the polling loop ends together with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler2.removeCallbacks(barcodeRunnable);
    }

    /**
     * Starts barcode polling, then picks the visible code area by type: no code type shows
     * mPercentLayout, QR shows mLayoutSeven and any other type shows mLayoutLeft. INVISIBLE keeps
     * each area's layout space. It also chooses the logo or the brand name, the mode set-up, the
     * balance, the PIN row and the colour, and at the end restores cardVisible.
     */
    public final void refreshCardView() {
        handler2.postDelayed(barcodeRunnable, 100);

        if(presenter.isNoneType()){
            binding.mLayoutSeven.setVisibility(View.INVISIBLE);
            binding.mLayoutLeft.setVisibility(View.INVISIBLE);
            binding.mPercentLayout.setVisibility(View.VISIBLE);
        }
        else if(presenter.isQrCode()){
            binding.mLayoutSeven.setVisibility(View.VISIBLE);
            binding.mLayoutLeft.setVisibility(View.INVISIBLE);
            binding.mPercentLayout.setVisibility(View.INVISIBLE);
        }
        else {
            binding.mLayoutSeven.setVisibility(View.INVISIBLE);
            binding.mLayoutLeft.setVisibility(View.VISIBLE);
            binding.mPercentLayout.setVisibility(View.INVISIBLE);
        }

        if(presenter.hasCardName()){
            binding.mTxtDetailFour.setVisibility(View.GONE);
            binding.mAvatar.setVisibility(View.VISIBLE);
            binding.mAvatar.setImageURI(presenter.getCardName());
        }
        else{
            binding.mTxtDetailFour.setVisibility(View.VISIBLE);
            binding.mAvatar.setVisibility(View.GONE);
            binding.mTxtDetailFour.setText(presenter.getBrandNameSafe());
        }

        if(presenter.isNoneType()) {
            // A card with both in-store and online codes gets the segment control; a card with
            // only one of them is fixed in that mode with no control.
            if (presenter.hasInStoreAndOnline()){
                binding.mSegmentGroup.setVisibility(View.VISIBLE);
                binding.mSegmentGroup.setSelectorColor(presenter.getCardColor());
                binding.mSegmentRight.setSelectorColor(presenter.getCardColor());
                binding.mSegmentLeft.setSelectorColor(presenter.getCardColor());
                binding.mSegmentGroup.invalidate();
                binding.mSegmentGroup.setOnClickedButtonListener(this::onPinButtonClicked);
                // Posted so the initial selection runs after this method returns, on the segment
                // group's queue.
                binding.mSegmentGroup.post(this::resetPinPad);
            }
            else if(presenter.supportsOnline()){
                binding.mSegmentGroup.setVisibility(View.GONE);
                showPointsMode();
            }
            else {
                binding.mSegmentGroup.setVisibility(View.GONE);
                showBalanceMode();
            }
        }
        else {
            // Only cards with a code show the number text, and only they register the mLayoutRight
            // click that onClick handles.
            binding.mTxtValueOne.setMaxTextSize(maxTextSize);
            binding.mTxtValueOne.setMinTextSize(minTextSize);
            binding.mTxtValueThree.setMaxTextSize(maxTextSize);
            binding.mTxtValueThree.setMinTextSize(minTextSize);
            binding.mTxtValueOne.setText(presenter.getDisplayCardNumber());
            binding.mTxtValueThree.setText(presenter.getDisplayCardNumber());
            binding.mLayoutRight.setOnClickListener(this);
        }

        binding.mTxtLabelOne.setOnClickListener(this);
        binding.mTxtLabelFour.setOnClickListener(this);
        binding.mTxtLabelFour.setText(presenter.getTermsText());
        binding.mTxtLabelOne.setText(presenter.getHelpText());

        binding.mTxtLabelThree.setText(presenter.getScanFallbackText());
        binding.mLayoutFive.setOnClickListener(this);

        binding.mTxtValueTwo.setMaxTextSize(maxTextSize);
        binding.mTxtValueTwo.setMinTextSize(minTextSize);
        binding.mTxtValueTwo.setText(balanceFormat.format(presenter.getAmount()));
        binding.mTxtDetailOne.setText(presenter.getPin());

        // With no PIN the PIN views are removed and the balance is centred; -1 is
        // RelativeLayout.TRUE.
        if(presenter.isPinEmpty()) {
            binding.mLayoutOne.setVisibility(View.GONE);
            binding.mTxtDetailOne.setVisibility(View.GONE);
            binding.mTxtDetailThree.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) binding.mTxtValueTwo.getLayoutParams();
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            binding.mTxtValueTwo.setLayoutParams(params2);
        }

        binding.mLayoutFour.setBackgroundColor(presenter.getCardColor());

        // The presenter's redeem step runs before the entered amount is cleared, on every refresh.
        presenter.onRedeemClick();
        presenter.clearAmount();

        bindClickListeners();
        if(cardVisible)
            binding.mCardView.setVisibility(View.VISIBLE);
    }

    /**
     * Hands action 4 and the card's parent view to the inherited animateOut.
     */
    public void dismissWithAnimation(){
        animateOut(4, null, null, (View)binding.mCardView.getParent());
    }

    /**
     * The flag is set even without a binding, so a later refreshCardView still shows the card.
     */
    public void revealCard(){
        if(binding != null)
            binding.mCardView.setVisibility(View.VISIBLE);
        cardVisible = true;
    }

    /**
     * The card becomes visible at the start of the fade, which begins at alpha 0 and lasts 250 ms;
     * the flag is set at once.
     */
    public void fadeInCard(){
        if(binding != null){
            ObjectAnimator anim = ObjectAnimator.ofFloat(binding.mCardView, "alpha", 0, 1);
            anim.addListener(new AnimatorListenerAdapter(){

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    binding.mCardView.setVisibility(View.VISIBLE);
                }
            });
            anim.setDuration(250);
            anim.start();
        }
        cardVisible = true;
    }

    /**
     * The card becomes GONE only after the 200 ms fade, but the flag clears at once, so a refresh
     * during the fade will not re-show it.
     */
    public void fadeOutCard(){
        if(binding != null){
            ObjectAnimator anim = ObjectAnimator.ofFloat(binding.mCardView, "alpha", 1, 0);
            anim.addListener(new AnimatorListenerAdapter(){

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    binding.mCardView.setVisibility(View.GONE);
                }
            });
            anim.setDuration(200);
            anim.start();
        }
        cardVisible = false;
    }

    public void reloadCard(){
        presenter.recordPopupDisplayed();
    }

    public void releaseResources(){
        presenter.logPopupDisplayed();
    }

    /**
     * Any amount of 0 or less shows mTxtStatSeven in place of mIconRight. For example, 20.0 keeps
     * mIconRight and 0.0 swaps the two.
     */
    @Override
    public void setAmountDisplay(double amount) {
        binding.mTxtLabelFive.setText(balanceFormat.format(amount));
        if(amount <= 0){
            binding.mTxtStatSeven.setVisibility(View.VISIBLE);
            binding.mIconRight.setVisibility(View.GONE);
        }
        else{
            binding.mTxtStatSeven.setVisibility(View.GONE);
            binding.mIconRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A long custom-layout toast, inflated without a parent; it is skipped when the activity is
     * unusable.
     */
    public final void showPopup(String title, String description){
        if(!UiUtils.isActivityUnusable(getActivity())){
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.valterix_alert_pop_up_without_ok, null, false);
            ((TextView)layout.findViewById(R.id.txtTitle)).setText(title);
            ((TextView)layout.findViewById(R.id.txtDesc)).setText(description);
            Toast toast = new Toast(getActivity());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
    }

    @Override
    public void showProgress() {
        binding.mProgress.setVisibility(View.VISIBLE);
        animateBalanceUpdate();
    }

    /**
     * Slides mLayoutBody up from one card-height below to its place over 450 ms. It becomes
     * visible only when the slide starts, and the status call keeps the spinner showing.
     */
    public final void animateBalanceUpdate(){
        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(binding.mLayoutBody, "translationY", binding.mCardView.getHeight(), 0);
        moveAnim.setDuration(450);
        moveAnim.addListener(new AnimatorListenerAdapter(){

            @Override
            public void onAnimationStart(Animator animation) {
                binding.mLayoutBody.setVisibility(View.VISIBLE);
            }
        });

        showStatusMessage(0, "Updating your balance...");
        moveAnim.start();
    }

    /**
     * Ends the progress state by sending close action 4 rather than hiding the spinner.
     */
    @Override
    public void hideProgress() {
        notifyCallback(4);
    }

    @Override
    public void showServerError() {
        if(UiUtils.isActivityUnusable(getActivity()))
            return;

        // The activity check happens on the calling thread; the failure animation itself runs
        // through runOnUiThreadSafely.
        runOnUiThreadSafely(this::showBalanceFailure);
    }

    @Override
    public void onRequestSuccess() {
        if(UiUtils.isActivityUnusable(getActivity()))
            return;

        runOnUiThreadSafely(this::showBalanceSuccess);
    }

    @Override
    public void resetErrors() {

    }

    @Override
    public void showRedeemUnavailable() {
        if(UiUtils.isActivityUnusable(getActivity()))
            return;
        binding.mTxtLabelFour.setVisibility(View.GONE);
    }

    /**
     * Hides mTxtLabelFour, fades mLayoutRight and mTxtLabelOne out in 100 ms (which disables their
     * clicks in onClick), moves mLayoutFour to Y 0, slides mLayoutThree in beneath it and grows
     * mLayoutFour's height fraction. The base fraction, targetScale, overshootScale and originalY
     * are stored for collapseCard.
     */
    public void expandCard(){
        binding.mTxtLabelFour.setVisibility(View.GONE);
        animatorSet = new AnimatorSet();

        // Fade out balance pin
        ObjectAnimator leftFade = ObjectAnimator.ofFloat(binding.mLayoutRight, "alpha", 1f, 0f);
        leftFade.setInterpolator(new AccelerateDecelerateInterpolator());
        leftFade.setDuration(100);

        // Fade out pin tag
        ObjectAnimator leftFade2 = ObjectAnimator.ofFloat(binding.mTxtLabelOne, "alpha", 1f, 0f);
        leftFade2.setDuration(100);

        // Expand view
        final PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams)binding.mLayoutFour.getLayoutParams();
        // The base fraction is captured before any change; both height animators multiply it by
        // the animated scale.
        basePercentHeight = params.getPercentLayoutInfo().heightPercent;
        // Frees mLayoutFour from the parent bottom, so the per-frame relayouts do not pull it back
        // down while its Y animates to 0.
        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        originalY = binding.mLayoutFour.getY();

        ObjectAnimator ani2  = ObjectAnimator.ofFloat(binding.mLayoutFour, "Y", binding.mLayoutFour.getY(), 0);
        ani2.addListener(new AnimatorListenerAdapter(){

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                binding.mLayoutThree.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        ani2.setDuration(610);

        // Scale of the card height that leaves room for the panel below it
        targetScale = (binding.mCardView.getHeight() - 0 - binding.mLayoutThree.getHeight()) / (params.getPercentLayoutInfo().heightPercent * (binding.mCardView.getHeight() - 0));
        // Example: a 1000 px card, a 400 px mLayoutThree and a height fraction of 0.3 give
        // targetScale (1000-400)/300 = 2.0, and overshootScale 1+1*2 = 3.0. A target of 0.8 would
        // give 1.2 instead, so the overshoot always lies on the far side of 1 from the target.
        if(targetScale > 1f)
            overshootScale = 1f + (targetScale - 1f) * 2f;
        else
            overshootScale = 1f + (1f - targetScale);
        // mLayoutThree stops just below the grown header. In the example, a 300 px header times
        // 2.0 puts it at 600 px, so its 400 px reach the card bottom at 1000.
        float yOffset = binding.mLayoutFour.getHeight() * targetScale;
        ObjectAnimator ani1 = ObjectAnimator.ofFloat(binding.mLayoutThree, "Y", binding.mCardView.getHeight(), yOffset);
        ani1.setInterpolator(new DecelerateInterpolator());
        ani1.setDuration(750);

        // The three values make the scale pass through the overshoot partway before settling on
        // the target.
        ValueAnimator weightAnimator = ValueAnimator.ofFloat(1f, overshootScale, targetScale);
        weightAnimator.setDuration(600);
        weightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams)binding.mLayoutFour.getLayoutParams();
                // Each frame rewrites the fraction in place, and setLayoutParams requests a new
                // layout so the height actually changes.
                float newHeight = basePercentHeight * (float)animation.getAnimatedValue();
                Logger.debug("~~onAnimationUpdate", newHeight + " = " + animation.getAnimatedValue() + " * " + basePercentHeight);
                params.getPercentLayoutInfo().heightPercent = newHeight;
                binding.mLayoutFour.setLayoutParams(params);
            }
        });

        // AnimatorSet.setInterpolator applies to all of its children, so it replaces the
        // decelerate interpolator set on ani1.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(leftFade, leftFade2, ani2, weightAnimator, ani1);
        animatorSet.start();

        if(callback != null)
            callback.onFlippedChanged(true);
    }

    /**
     * Reverses expandCard using the values that expandCard stored. mLayoutThree leaves by
     * translationY instead of the Y used to bring it in, and it becomes GONE when the header
     * reaches originalY. The faded views come back after 500 ms.
     */
    public void collapseCard(){
        binding.mLayoutBody.setVisibility(View.GONE);

        if(presenter.hasOnlineUrl())
            binding.mTxtLabelFour.setVisibility(View.VISIBLE);
        else
            binding.mTxtLabelFour.setVisibility(View.GONE);

        animatorSet = new AnimatorSet();

        // A single-value ofFloat animates from the current alpha up to 1.
        ObjectAnimator leftFade = ObjectAnimator.ofFloat(binding.mLayoutRight, "alpha", 1f);
        leftFade.setStartDelay(500);

        ObjectAnimator leftFade2 = ObjectAnimator.ofFloat(binding.mTxtLabelOne, "alpha", 1f);
        leftFade2.setStartDelay(500);

        ObjectAnimator ani2  = ObjectAnimator.ofFloat(binding.mLayoutFour, "Y", originalY);
        ani2.addListener(new AnimatorListenerAdapter(){

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                binding.mLayoutThree.setVisibility(View.GONE);
            }
        });
        ani2.setDuration(610);

        ObjectAnimator ani1 = ObjectAnimator.ofFloat(binding.mLayoutThree, "translationY", binding.mCardView.getHeight());
        ani1.setDuration(450);

        // Runs the scale from target through the overshoot back to 1, ending at the base height
        // fraction.
        ValueAnimator weightAnimator = ValueAnimator.ofFloat(targetScale, overshootScale, 1f);
        weightAnimator.setDuration(600);
        weightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams)binding.mLayoutFour.getLayoutParams();
                float newHeight = basePercentHeight * (float)animation.getAnimatedValue();
                Logger.debug("~~onAnimationUpdate", newHeight + " = " + basePercentHeight + " * " + animation.getAnimatedValue());
                params.getPercentLayoutInfo().heightPercent = newHeight;
                binding.mLayoutFour.setLayoutParams(params);
            }
        });

        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(leftFade, leftFade2, ani2, weightAnimator, ani1);
        animatorSet.start();

        if(callback != null)
            callback.onFlippedChanged(false);
    }

    /**
     * Returns 0 or 1 as set by showBalanceMode or showPointsMode, and the initial 0 before either
     * has run.
     */
    @Override
    public int getSelectedSegment() {
        return currentMode;
    }

    @Override
    public void refreshView(){

    }
}
