/*
 * Shows the notices of one establishment and a switch for its notifications, acting as the view
 * for NoticeBoardPresenter. onCreateView inflates and binds the views, creates the presenter with
 * this fragment as its RibbonCallbacks, then has it apply the arguments, dispatch them and load
 * the toggle state. Most presenter callbacks are moved onto the UI thread with runOnUiThread and
 * set the visibility of the list, empty view, separator, toggle panel or progress bar from the int
 * passed. Each notice JSON object becomes an inflated row appended to notificationsContainer;
 * tapping a row that has a title and description has the presenter build a WebViewFragment, which
 * is handed to MainScreenActivity. Checking the box, directly or by tapping the toggle panel,
 * sends the notification setting through the presenter.
 */
package noticeboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.base.NativeActionHandler;
import app.util.MessageUtils;
import app.util.UiUtils;
import app.webview.WebViewFragment;

import java.util.Objects;

import org.json.JSONObject;

public class NoticeBoardFragment extends NativeActionHandler implements
        CompoundButton.OnCheckedChangeListener,
        RibbonCallbacks,
        View.OnClickListener {

    public TextView merchantNameView;
    public TextView merchantAddressView;
    public SimpleDraweeView merchantIconView;
    public LinearLayout notificationsContainer;
    public RelativeLayout togglePanel;
    public RelativeLayout emptyView;
    public RelativeLayout separatorView;
    public CheckBox notificationCheckBox;
    public ProgressBar progressBar;
    public ScrollView scrollView;

    /**
     * Static, so every fragment instance and the presenter share one value; applyBundle sets it
     * from the arguments and each request the presenter builds reads it.
     */
    public static long establishmentId;
    public NoticeBoardPresenter presenter;

    /**
     * Builds one row per notice and appends it, so rows appear in the order the presenter delivers
     * them; refresh clears earlier rows first.
     */
    private void addNotificationItem(Activity activity, JSONObject jsonObject) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = DataBindingUtil.inflate(inflater, R.layout.notification_list_item, notificationsContainer, false).getRoot();

        TextView txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView) itemView.findViewById(R.id.txtVisited);
        TextView txtMsgLong = (TextView) itemView.findViewById(R.id.txtMsgLong);
        TextView txtOfrExp = (TextView) itemView.findViewById(R.id.txtOfrExp);

        // Title, date text and expiry become visible only when the value is neither empty nor the
        // text "null", compared case-insensitively; otherwise they keep the layout's visibility.
        if (!jsonObject.optString("msgti").equalsIgnoreCase("") &&
                !jsonObject.optString("msgti").equalsIgnoreCase("null")) {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(jsonObject.optString("msgti"));
        }
        if (!jsonObject.optString("msgsince").equalsIgnoreCase("") &&
                !jsonObject.optString("msgsince").equalsIgnoreCase("null")) {
            txtDesc.setVisibility(View.VISIBLE);
            txtDesc.setText(jsonObject.optString("msgsince"));
        }

        // The long message is rendered as HTML when present; otherwise the plain "msg" value is
        // shown, so this view is visible on every row even if both values are empty.
        if (!jsonObject.optString("msglng").equalsIgnoreCase("") &&
                !jsonObject.optString("msglng").equalsIgnoreCase("null")) {
            txtMsgLong.setText(Html.fromHtml(jsonObject.optString("msglng")));
            txtMsgLong.setVisibility(View.VISIBLE);
        } else {
            txtMsgLong.setText(jsonObject.optString("msg"));
            txtMsgLong.setVisibility(View.VISIBLE);
        }

        if (!jsonObject.optString("ofrexp").equalsIgnoreCase("") &&
                !jsonObject.optString("ofrexp").equalsIgnoreCase("null")) {
            txtOfrExp.setVisibility(View.VISIBLE);
            txtOfrExp.setText(jsonObject.optString("ofrexp"));
        }

        itemView.setTag(R.id.txtTitle, jsonObject.optString(MainScreenActivity.titleJsonKey));
        itemView.setTag(R.id.txtDesc, jsonObject.optString(MainScreenActivity.descriptionJsonKey));
        // The click handler reads title and description from the JSON object itself, not from the
        // view tags set just above.
        itemView.setOnClickListener(v -> onNotificationClick(jsonObject, v));
        notificationsContainer.addView(itemView);
    }

    private void removeAllNotifications() {
        // Clearing is skipped when UiUtils.isActivityUnusable reports the activity unusable, or
        // when there are no rows.
        boolean destroyed = UiUtils.isActivityUnusable(getActivity());
        if (!destroyed && notificationsContainer != null && notificationsContainer.getChildCount() > 0) {
            notificationsContainer.removeAllViews();
        }
    }

    private void onNotificationClick(JSONObject jsonObject, View v) {
        String title = jsonObject.optString(MainScreenActivity.titleJsonKey);
        String description = jsonObject.optString(MainScreenActivity.descriptionJsonKey);
        // A row without both a usable title and description does nothing when tapped.
        if (!title.equalsIgnoreCase("")
                && !title.equalsIgnoreCase("null")
                && description != null
                && !description.equalsIgnoreCase("")
                && !description.equalsIgnoreCase("null")
        ) {
            presenter.openDetail(title, description);
        }
    }

    private void applyChecked(boolean checked){
        notificationCheckBox.setChecked(checked);
    }

    /**
     * colorRes is a colour resource id resolved through MessageUtils.getColor, for example
     * R.color.low_light_color for the empty state.
     */
    private void applyBackgroundColor(int colorRes) {
        scrollView.setBackgroundColor(MessageUtils.getColor(colorRes));
    }

    /**
     * These visibility helpers take raw View values; the presenter passes 0 (View.VISIBLE) or 8
     * (View.GONE).
     */
    private void applySeparatorVisibility(int visibility){
        separatorView.setVisibility(visibility);
    }

    private void applyEmptyVisibility(int visibility){
        emptyView.setVisibility(visibility);
    }

    private void applyListVisibility(int visibility){
        notificationsContainer.setVisibility(visibility);
    }

    private void applyToggleVisibility(int visibility){
        togglePanel.setVisibility(visibility);
    }

    private void showProgressBar(){
        if(progressBar != null && !UiUtils.isActivityUnusable(getActivity())){
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar(){
        if(progressBar != null && !UiUtils.isActivityUnusable(getActivity())){
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBalance(int balance) {
        // setBalance sets the scroll view background; runOnUiThread runs it at once on the UI
        // thread or posts it there from another thread, and with no activity attached the update
        // is dropped, as in the similar callbacks below.
        Activity activity = getActivity();
        if(activity != null){
            activity.runOnUiThread(() -> applyBackgroundColor(balance));
        }
    }

    @Override
    public void showAction(WebViewFragment fragment) {
        FragmentActivity activity = getActivity();
        // The cast requires the host to be MainScreenActivity, which receives the detail fragment
        // built by openDetail.
        if(activity != null){
            ((MainScreenActivity) activity).onEventReceived(fragment);
        }
    }

    @Override
    public void setPoints(int points) {
        Activity activity = getActivity();
        if(activity != null){
            // setPoints drives the empty view: 0 shows it, 8 hides it.
            activity.runOnUiThread(() -> applyEmptyVisibility(points));
        }
    }

    @Override
    public void onResponse(final JSONObject jsonObject) {
        Activity activity = getActivity();
        if(activity != null){
            // Notices passed from handleNotices are added on the UI thread in the order they were
            // posted.
            activity.runOnUiThread(() -> addNotificationItem(activity, jsonObject));
        }
    }

    public void retryLoad() {
        // Re-requests notices for the current static establishmentId; before onCreateView creates
        // the presenter, nothing happens.
        if(presenter != null){
            presenter.reloadNotices();
        }
    }

    /**
     * Must run before any apply helper, since those use these fields without null checks; the
     * listeners set here route to onClick and onCheckedChanged.
     */
    public final void bindViews(View v){
        merchantNameView = (TextView) v.findViewById(R.id.txtMerchantName);
        merchantAddressView = (TextView) v.findViewById(R.id.txtMerchantAddress);
        merchantIconView = (SimpleDraweeView) v.findViewById(R.id.imgMerchantIcon);
        notificationsContainer = (LinearLayout) v.findViewById(R.id.llAddNotification);
        notificationCheckBox = (CheckBox) v.findViewById(R.id.checkBox);
        togglePanel = (RelativeLayout) v.findViewById(R.id.rlToggleNotificationPanel);
        togglePanel.setOnClickListener(this);
        emptyView = (RelativeLayout) v.findViewById(R.id.rlEmptyView);
        scrollView = (ScrollView) v.findViewById(R.id.scrollView);
        notificationCheckBox.setOnCheckedChangeListener(this);
        separatorView = (RelativeLayout) v.findViewById(R.id.rlSeparatorView1);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBarBrandColor);
        // Tints the spinner with the brand colour; requireNonNull throws if the fragment is not
        // attached to an activity.
        progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.digital_blue),
                PorterDuff.Mode.MULTIPLY
        );
    }

    @Override
    public void hideLoading() {
        Activity activity = getActivity();
        if (activity != null){
            activity.runOnUiThread(() -> showProgressBar());
        }
    }

    @Override
    public void showMerchantName(String merchantName) {
        merchantNameView.setText(merchantName);
    }

    @Override
    public void refresh() {
        if(!UiUtils.isActivityUnusable(getActivity())){
            getActivity().runOnUiThread(() -> removeAllNotifications());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ValterixApplication.logScreenView(getActivity(), "Notice Board", NoticeBoardFragment.class.getSimpleName());
        View view = DataBindingUtil.inflate(inflater, R.layout.noticeboard_screen, container, false).getRoot();
        bindViews(view);
        setScreenTitle(R.string.noticeboard_title);
        ((MainScreenActivity) Objects.requireNonNull(getActivity())).setToolbarColor(R.color.white);
        ((MainScreenActivity) getActivity()).setBackIconForState(0);

        ((MainScreenActivity) getActivity()).setToolbarDefault();
        // Order matters: applyBundle stores the static establishmentId before loadMerchant sends
        // it.
        presenter = new NoticeBoardPresenter(this, new RibbonResponseParser());
        presenter.applyBundle(getArguments());
        presenter.startLoader(getArguments());
        presenter.loadMerchant();
        return view;
    }

    @Override
    public void setProgress(int progress) {
        Activity activity = getActivity();
        if(activity != null){
            activity.runOnUiThread(() -> applyListVisibility(progress));
        }
    }

    @Override
    public void showMerchantAddress(String merchantAddress) {
        merchantAddressView.setText(merchantAddress);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs for taps on the box, for the flip in onClick, and for setChecked from the presenter
        // when the state changes, so loading the stored setting into the box can also send an
        // update.
        if (isChecked) {
            ValterixApplication.logEvent("Api Call", "Toggle_Switch_ON", "Noticeboard");
            presenter.updateNotificationSetting(true);
        } else {
            ValterixApplication.logEvent("Api Call", "Toggle_Switch_OFF", "Noticeboard");
            presenter.updateNotificationSetting(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping anywhere on the panel flips the box, which in turn runs onCheckedChanged and the
        // server update.
        if (v == togglePanel) {
            notificationCheckBox.setChecked(!notificationCheckBox.isChecked());
        }
    }

    @Override
    public void updateTitle() {
        showTitle(getResources().getString(R.string.noticeboard_title));
    }

    @Override
    public void setRibbonAmount(final int amount) {
        Activity activity = getActivity();
        if(activity != null){
            activity.runOnUiThread(() -> applyToggleVisibility(amount));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void showToast(String merchantIcon) {
        merchantIconView.setImageURI(Uri.parse(merchantIcon));
    }

    @Override
    public void setChecked(final boolean isChecked) {
        Activity activity = getActivity();
        if(activity != null){
            activity.runOnUiThread(() -> applyChecked(isChecked));
        }
    }

    @Override
    public void setColor(final int isNof) {
        Activity activity = getActivity();
        if(activity != null){
            activity.runOnUiThread(() -> applySeparatorVisibility(isNof));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainScreenActivity) Objects.requireNonNull(getActivity())).setToolbarForProfile();
    }

    @Override
    public void refreshList() {
        Activity activity = getActivity();
        if(activity != null){
            activity.runOnUiThread(() -> hideProgressBar());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
