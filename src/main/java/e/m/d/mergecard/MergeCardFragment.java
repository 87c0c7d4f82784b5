/*
 * Lists merchant entries passed in the fragment arguments and lets the user confirm a card merge.
 * onCreate caches the host activity and whether it is MainScreenActivity; onCreateView inflates
 * the layout, binds views, creates the MergeCardPresenter and hands it the arguments, which the
 * presenter answers with showMerchants or showNoMerchants. Tapping the link button or TRY AGAIN
 * calls presenter.mergeCards, and the presenter's dialog and progress callbacks reach the UI
 * thread through the cached activity. MainScreenActivity gets its toolbar configured; under
 * LoginSignUpActivityN the margins are adjusted and back or a dialog close pops the back stack.
 */
package e.m.d.mergecard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.newsignup.LoginSignUpActivityN;

import app.base.NativeActionHandler;
import app.util.StringConstants;
import app.util.UiUtils;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class MergeCardFragment
  extends NativeActionHandler
  implements View.OnClickListener,  MergeCardView , AbsListView.OnScrollListener
{

  public TextView linkButton;
  public ListView listView;
  public RelativeLayout contentLayout;
  public View rootView;

  /**
   * True when the host is MainScreenActivity; set in onCreate and used to pick toolbar, margin and
   * back-press behaviour.
   */
  public boolean fromMainScreen;

  public MergeCardPresenter presenter;
  /**
   * Cached in onCreate; showPair, showAlert and setProgressVisible skip their work while it is
   * null.
   */
  public Activity activity;

  /**
   * TRY AGAIN retries the merge with the QR code the presenter already holds.
   */
  private void onTryAgainDialog(DialogInterface dialog, int which) {
    dialog.dismiss();
    presenter.mergeCards();
  }
  /**
   * CANCEL and OK behave alike: they pop the back stack when hosted by LoginSignUpActivityN and
   * otherwise call hasLocationPermission.
   */
  private void onCancelDialog(DialogInterface dialog, int which) {
    dialog.dismiss();
    if(activity instanceof LoginSignUpActivityN){
      ((LoginSignUpActivityN) activity).getSupportFragmentManager().popBackStack();
    }else
        hasLocationPermission();
  }
  private void onOkDialog(DialogInterface dialog, int which) {
    dialog.dismiss();
    if(activity instanceof LoginSignUpActivityN){
      ((LoginSignUpActivityN) activity).getSupportFragmentManager().popBackStack();
    }else
      hasLocationPermission();
  }

  private void setLinkEnabled(boolean enabled) {
    linkButton.setEnabled(enabled);
  }

  /**
   * Non-cancelable, so the user must pick CANCEL or TRY AGAIN; backs showPair.
   */
  private void showErrorDialog(final String title, String msg) {
    AlertDialog ad = new AlertDialog.Builder(activity).create();
    ad.setTitle(title);
    ad.setMessage(msg);
    ad.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", this::onCancelDialog);
    ad.setButton(DialogInterface.BUTTON_POSITIVE, "TRY AGAIN", this::onTryAgainDialog);
    ad.setCancelable(false);
    ad.show();
  }

  /**
   * Single OK button, also non-cancelable; backs showAlert.
   */
  private void showAlertDialog(final String title, String msg) {
    AlertDialog ad = new AlertDialog.Builder(activity).create();
    ad.setTitle(title);
    ad.setMessage(msg);
    ad.setButton(DialogInterface.BUTTON_NEGATIVE, "OK", this::onOkDialog);
    ad.setCancelable(false);
    ad.show();
  }

  /**
   * The presenter passes false before a merge request and true on any response, so the link button
   * is disabled while a request is in flight; the change is posted to the UI thread.
   */
  @Override
  public void setProgressVisible(boolean flag) {

    if (activity != null) {
      activity.runOnUiThread(()->{
        setLinkEnabled(flag);
      });
    }
  }
  public final void bindViews(View view) {
    linkButton = (TextView) view.findViewById(R.id.btnLinkCardToPhone);
    contentLayout = (RelativeLayout) view.findViewById(R.id.rlMainContent);
    listView = (ListView) view.findViewById(R.id.listView);
    // getActivity must be non-null here, since requireNonNull throws otherwise; the overscroll
    // tint uses the digital_blue colour.
    UiUtils.applyOverscrollTint(getActivity(), listView, ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.digital_blue));
    listView.setOnScrollListener(this);
    // A zero cache colour hint is transparent.
    listView.setCacheColorHint(0);

    // The presenter is created here, so onClick, the dialog buttons and loadArguments all rely on
    // bindViews having run first.
    presenter = new MergeCardPresenter(this, new MergeCardDependencies());
  }
  /**
   * Static accessor the inner adapter uses to reach the cached activity.
   */
  public static Activity activityOf(MergeCardFragment fragment) {
    return fragment.activity;
  }

  @Override
  public void showNoMerchants() {
    // A ViewStub can be inflated only once; afterwards it is replaced in the hierarchy, so this
    // lookup finds nothing on a later call.
    ViewStub stub = (ViewStub) rootView.findViewById(R.id.viewStub);
    stub.inflate().setVisibility(View.VISIBLE);
  }

  @Override
  public void showMerchants(JSONArray list) {
    // Each call builds a fresh adapter that replaces any earlier one, then makes the list and the
    // second info label visible.
    MergeCardAdapter adapter = new MergeCardAdapter();
    adapter.setData(list);
    listView.setAdapter(adapter);
    listView.setVisibility(View.VISIBLE);
    rootView.findViewById(R.id.tvMerchantAddedInfo2).setVisibility(View.VISIBLE);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = getActivity();
    fromMainScreen = activity instanceof MainScreenActivity;
  }


  /**
   * Outside MainScreenActivity the host is cast to LoginSignUpActivityN and its back stack popped,
   * consuming the press; from MainScreenActivity it returns false so the host handles it.
   */
  public boolean handleBackPressed() {
    if (!fromMainScreen) {
      ((LoginSignUpActivityN) getActivity()).getSupportFragmentManager().popBackStack();
      return true;
    }
    return false;
  }

  public final void setListeners() {
    linkButton.setOnClickListener(this);
  }

  public final void setupToolbar() {
    // The title is set for every host; the MainScreenActivity toolbar calls run only when
    // fromMainScreen is true.
    setScreenTitle(StringConstants.linkCardTitle);

    if (fromMainScreen) {
      ((MainScreenActivity) getActivity()).setBackIconForState(0);
      ((MainScreenActivity) getActivity()).setToolbarClose();
      ((MainScreenActivity) getActivity()).setToolbarForProfile();
      ((MainScreenActivity) getActivity()).setToolbarColor(R.color.white);
      ((MainScreenActivity) getActivity()).setToolbarNavigation();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {

    rootView = DataBindingUtil.inflate(inflater, R.layout.merge_card_confirmation, container, false).getRoot();

    ValterixApplication.logScreenView(getActivity(), "Merge Confirm", MergeCardFragment.class.getSimpleName());

    // Order matters: bindViews creates the presenter and the list, which loadArguments needs when
    // it calls showMerchants or showNoMerchants.
    bindViews(rootView);
    setupToolbar();
    setListeners();
    presenter.loadArguments(getArguments());
    // setMargins takes pixels, so the side margins are 16 px while the bottom margin converts 42
    // dp through dpToPx.
    if (!fromMainScreen){
      ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
      ((RelativeLayout.LayoutParams) linkButton.getLayoutParams()).setMargins(16, 0, 16, MainScreenActivity.dpToPx(42));
    }

    return rootView;
  }

  @Override
  public void showPair(String tag, String message) {
    // Routes presenter errors to the retry dialog on the UI thread.
    if (activity != null)
      activity.runOnUiThread(()->{
        showErrorDialog(tag, message);
      });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void showAlert(String tag, String message) {
    // Routes presenter alerts to the OK-only dialog on the UI thread.
    if (activity != null) {
      activity.runOnUiThread(()->{
        showAlertDialog(tag, message);
      });

    }
  }

  @Override
  public void onClick(View arg0) {
    // Only the link button is registered with this listener, in setListeners.
    if (arg0.getId() == R.id.btnLinkCardToPhone) {
      presenter.mergeCards();
    }
  }

  @Override
  public void onReturnedTo() {
    // Re-applies the title and toolbar settings when the user comes back to this screen.
    setupToolbar();
  }


  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

  }

  public class MergeCardAdapter
    extends BaseAdapter {
    /**
     * Reads the fragment's cached activity when the adapter is built, so adapters must be created
     * after onCreate.
     */
    public LayoutInflater inflater = LayoutInflater.from(MergeCardFragment.activityOf(MergeCardFragment.this));
    /**
     * Must be set through setData before the adapter is attached; getCount and getView read it
     * without a null check.
     */
    public JSONArray data;

    public MergeCardAdapter() {
    }

    @Override
    public JSONObject getItem(int position) {
      // optJSONObject returns null for an index out of range or an entry that is not an object.
      return data.optJSONObject(position);
    }

    public void setData(JSONArray data) {
      this.data = data;
    }

    @Override
    public int getCount() {
      return data.length();
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getView(int position, View convertView, ViewGroup arg2) {

      ViewHolder holder;
      JSONObject merchant = getItem(position);
      View view = convertView;
      // A position equal to data.length() returns convertView unbound; ListView asks only for
      // positions below getCount, which equals that length.
      if (data.length() != position) {

        // Reuses a recycled row only if it carries a ViewHolder tag; otherwise the row layout is
        // inflated, its views looked up once and stored in the tag.
        if (convertView != null && convertView.getTag() != null) {
          view = convertView;
          holder = (ViewHolder) view.getTag();
        } else {
          holder = new ViewHolder();
          view = DataBindingUtil.inflate(inflater, R.layout.merge_confirm_list_item, arg2, false).getRoot();

          holder.titleView = (TextView) view.findViewById(R.id.tvItemTitle);
          holder.pointsView = (TextView) view.findViewById(R.id.tvItemPoints);
          holder.iconView = (SimpleDraweeView) view.findViewById(R.id.ivMerchantIcon);
          holder.titleView.setTypeface(ValterixApplication.openSansFont);
          holder.separatorView = view.findViewById(R.id.separatorView1);

          view.setTag(holder);
        }
        holder.titleView.setText(merchant.optString("MerchantName"));
        // optInt gives 0 when Points is missing or not a number, so the row then shows 0 pts.
        holder.pointsView.setText(merchant.optInt("Points") + " pts");
        // optString returns an empty string, not null, when url is missing, and that value is
        // still parsed and set as the image URI.
        String url = merchant.optString("url");

        if (url != null)
          holder.iconView.setImageURI(Uri.parse(url));
      }
      return view;

    }

    /**
     * Holds a row's views so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
      public TextView pointsView;
      public SimpleDraweeView iconView;
      public TextView titleView;
      public View separatorView;

      public ViewHolder() {

      }

    }
  }

}
