/*
 * Fetches pay transactions and turns the JSON reply into a list that mixes month header rows with
 * transactions, then feeds it to a PayHistoryView through the inner HistoryAdapter. loadHistory
 * checks connectivity and starts ApiClient.getPayTransactions with this object as
 * ResponseListener. onResponse parses the array, builds payments with PaymentListBuilder and hands
 * a new adapter to the view, or asks for the empty state or an error. The adapter reads the shared
 * payments field directly and openDetail uses the same list, so list view positions index payments
 * one to one. setContext must be called before a reply arrives, because onResponse ignores replies
 * while the context is null.
 */
package payhistory;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.core.NetworkUtil;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.giftcard.model.Transaction;
import app.parse.ErrorMessageParser;
import app.parse.JsonResponseParser;
import app.util.MessageUtils;
import app.util.StringConstants;

import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONArray;

public class PayHistoryPresenter implements ResponseListener {

    public ArrayList<Transaction>payments;

    public Context context;
    public PaymentListBuilder loader;
    public PayHistoryView view;
    public JsonResponseParser responseParser;
    public ErrorMessageParser errorMessages;


    public PayHistoryPresenter(PaymentListBuilder loader, PayHistoryView view){
        this.loader = loader;
        this.view=view;
        responseParser = new JsonResponseParser();
        errorMessages = new ErrorMessageParser();
    }

    public void loadHistory(Bundle bundle) {
        if (NetworkUtil.isNetworkAvailable()) {
            view.hideLoading();
            ApiClient.getPayTransactions(this);
        } else {
            // With no network no request is made, so onResponse never runs and only this subtitle
            // appears.
            view.showSubtitle("Please check your connection and try again.");
        }
    }

    public void openDetail(int position){
        view.enableList();
        Bundle extras = new Bundle();
        // The chosen Transaction is passed as a Parcelable under the key paymentExtraDetail.
        extras.putParcelable( "paymentExtraDetail", payments.get(position));
        view.showPaymentDetail(extras);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(String response, int requestId, int statusCode) {
        // refreshList runs for every reply, success or failure, before the status is checked.
        view.refreshList();
        // For example 200 or 204 take this branch, while 404 or 500 go to the error message branch
        // below.
        if (String.valueOf(statusCode).startsWith("2")) { // 2xx: success
            // Replies are applied only while a context is set and the activity's current fragment
            // is visible, so a reply that arrives after the screen was left is dropped.
            Fragment currentFragment = MainScreenActivity.fragmentManager.findFragmentByTag(MainScreenActivity.currentFragmentTag);

            if ((getContext() != null) && (currentFragment != null) && currentFragment.isVisible()) {
                switch (requestId) {
                    // Only request id 44 is handled; any other id passes through with no effect.
                    case 44:

                        JSONArray paymentArray = responseParser.parseJsonArray(response);

                        // A null array means the body did not parse as a JSON array and is
                        // reported as a connection error; an empty array and an empty built list
                        // both lead to the empty state.
                        if (paymentArray != null) {
                            if (paymentArray.length() > 0) {
                                // buildList returns header entries plus transactions, so a reply
                                // with one transaction gives a list of size 2.
                                payments = loader.buildList(paymentArray);
                                if (payments.size() > 0) {
                                    // A new adapter is made for each reply; it reads payments by
                                    // reference, so replacing the field without setting a new
                                    // adapter would leave the list out of step.
                                    HistoryAdapter adapter = new HistoryAdapter(getContext());
                                    view.setAdapter(adapter);
                                } else {
                                    view.showEmptyState3();
                                }
                            } else {
                                view.showEmptyState3();
                            }
                        } else {
                            view.showPair("Unable to connect",
                                    "Network communication error.");
                            view.hasLocationPermission();
                        }
                        break;
                }
            }
        } else {
            // For a non-2xx status the parser builds a message from the code and body; an empty
            // message shows nothing.
            String errMessage = errorMessages.getStatusErrorMessageFallback(statusCode, response);
            if (errMessage.length() > 0) {
                view.showError(errMessage);
            }
        }
    }

    /**
     * Adapter over the presenter's payments field. Entries with isCancelled true are drawn as
     * month headers, which is how PaymentListBuilder marks them, and all others as transaction
     * rows.
     */
    public class HistoryAdapter extends BaseAdapter {

        public LayoutInflater inflater;

        public HistoryAdapter (Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Throws if payments is null, so the adapter may only be created after buildList has
            // set the field, as onResponse does.
            return payments.size();
        }

        @Override
        public Object getItem(int position) {
            return payments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id -1, so the id passed to onItemClick carries no information and
            // positions are used instead.
            return -1;
        }

        @Override
        public boolean isEnabled(int position) {
            Transaction pay = payments.get(position);
            // Header entries report disabled, so the list does not treat them as clickable items.
            if (pay.isCancelled())
                return false;
            else
                return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            final Transaction pay = payments.get(position);

            if (!pay.isCancelled()) {

                // Header views are inflated without a tag, so a recycled header view has a null
                // tag and is replaced by a fresh transaction row instead of being cast to
                // ViewHolder.
                if (convertView == null || convertView.getTag() == null) {

                    viewHolder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.pay_with_payment_history_list, parent, false);

                    viewHolder.establishmentName = (TextView) convertView.findViewById(R.id.txtEstablishmentName);
                    viewHolder.orderDate = (TextView) convertView.findViewById(R.id.txtOrderDate);
                    viewHolder.merchantIcon = (SimpleDraweeView) convertView.findViewById(R.id.imgMerchantIcon);
                    viewHolder.amounts = (TextView) convertView.findViewById(R.id.txtAmounts);
                    viewHolder.details = (TextView) convertView.findViewById(R.id.txtDetails);
                    viewHolder.businessPrepaidContainer = convertView.findViewById(R.id.rlBusinessPrepaidContainer);
                    viewHolder.businessPrepaidValue = convertView.findViewById(R.id.tvBusinessPrepaidValue);
                    viewHolder.businessPrepaidLabel = convertView.findViewById(R.id.tvBusinessPrepaidLabel);
                    viewHolder.appPrepaidContainer = convertView.findViewById(R.id.rlValterixPrepaidContainer);
                    viewHolder.appPrepaidValue = convertView.findViewById(R.id.tvValterixPrepaidValue);
                    viewHolder.appPrepaidLabel = convertView.findViewById(R.id.tvValterixPrepaidLabel);
                    viewHolder.creditCardContainer = convertView.findViewById(R.id.rlCreditCardContainer);
                    viewHolder.creditCardValue = convertView.findViewById(R.id.tvCreditCardValue);
                    viewHolder.refundContainer = convertView.findViewById(R.id.rlRefundContainer);
                    viewHolder.refundValue = convertView.findViewById(R.id.tvRefundValue);

                    viewHolder.establishmentName.setTypeface(ValterixApplication.openSansFont);
                    viewHolder.orderDate.setTypeface(ValterixApplication.openSansFont);
                    viewHolder.amounts.setTypeface(ValterixApplication.openSansFont);

                    // The tag lets later binds reuse the looked-up child views without calling
                    // findViewById again.
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                viewHolder.orderDate.setText(MessageUtils.formatDateShort(pay.getDateCreated(), TimeZone.getDefault()));
                // The icon URL is built by putting the business id and a fixed feature suffix into
                // the template's two placeholders.
                String fullUrl = StringConstants.merchantIconUrlTemplate.replace("{BUSINESS_ID}", "" + pay.getBusinessId()).replace("{FEATURE_SUFFIX}", "rewardlepay_history_list");
                viewHolder.merchantIcon.setImageURI(fullUrl);
                viewHolder.amounts.setTextColor(MessageUtils.getColor(R.color.digital_blue));
                viewHolder.establishmentName.setText(pay.getBusinessName());

                // Each optional container is set visible or gone on every bind, because a recycled
                // view keeps the visibility left by the row it showed before; a null or
                // non-positive amount hides it.
                if (pay.getBusinessPrepaidAmount() != null && pay.getBusinessPrepaidAmount() > 0) {
                    viewHolder.businessPrepaidContainer.setVisibility(View.VISIBLE);
                    viewHolder.businessPrepaidLabel.setText(pay.getBusinessPrepaidName());
                    viewHolder.businessPrepaidValue.setText(MainScreenActivity.currencyFormat.format(loader.getAmount(pay.getBusinessPrepaidAmount())));
                } else {
                    viewHolder.businessPrepaidContainer.setVisibility(View.GONE);
                }

                if (pay.getPlatformPrepaidAmount() != null && pay.getPlatformPrepaidAmount() > 0) {
                    viewHolder.appPrepaidContainer.setVisibility(View.VISIBLE);
                    viewHolder.appPrepaidLabel.setText(pay.getPlatformPrepaidName());
                    viewHolder.appPrepaidValue.setText(MainScreenActivity.currencyFormat.format(loader.getAmount(pay.getPlatformPrepaidAmount())));
                } else {
                    viewHolder.appPrepaidContainer.setVisibility(View.GONE);
                }

                // A refund shows its total in the refund container and hides the credit card line;
                // Math.abs turns a negative total positive, so -1250 cents becomes 1250 and
                // getAmount gives 12.50 for currencyFormat.
                if (pay.getTransactionType().equalsIgnoreCase("Refunded")) {
                    viewHolder.amounts.setTextColor(MessageUtils.getColor(R.color.brand_green_color));
                    viewHolder.details.setTextColor(MessageUtils.getColor(R.color.brand_green_color));
                    viewHolder.details.setText("REFUND DETAILS");
                    viewHolder.refundContainer.setVisibility(View.VISIBLE);
                    viewHolder.refundValue.setText(MainScreenActivity.currencyFormat.format(loader.getAmount(Math.abs(pay.getTotalAmount().intValue()))));
                    viewHolder.creditCardContainer.setVisibility(View.GONE);
                } else {
                    viewHolder.amounts.setTextColor(MessageUtils.getColor(R.color.digital_blue));
                    viewHolder.details.setTextColor(MessageUtils.getColor(R.color.digital_blue));
                    viewHolder.details.setText("DETAILS");
                    viewHolder.refundContainer.setVisibility(View.GONE);
                    if (pay.getCreditCardAmount() != null && pay.getCreditCardAmount() > 0) {
                        viewHolder.creditCardContainer.setVisibility(View.VISIBLE);
                        viewHolder.creditCardValue.setText(MainScreenActivity.currencyFormat.format(loader.getAmount(pay.getCreditCardAmount().intValue())));
                    } else {
                        viewHolder.creditCardContainer.setVisibility(View.GONE);
                    }
                }

                // The main amount is the absolute total too, so payments and refunds both show a
                // positive value; intValue cuts the total to an int before the cents conversion.
                viewHolder.amounts.setText(MainScreenActivity.currencyFormat.format(loader.getAmount(Math.abs(pay.getTotalAmount().intValue()))));

            } else {
                // Month section header row
                convertView = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.section_header, parent, false).getRoot();
                // Header rows are inflated fresh on every call and never tagged, which the
                // null-tag check above relies on.
                TextView txtTitle = convertView.findViewById(R.id.txtSectionHeaderTitle);
                txtTitle.setTypeface(ValterixApplication.openSansFont);
                // Takes the second word and the first four characters of the third word of the
                // long date, upper-cased; this needs formatDateLong to return at least three
                // space-separated words, the third at least four characters long.
                String[] dateParts = MessageUtils.formatDateLong(pay.getDateCreated(), TimeZone.getDefault()).split(" ");
                txtTitle.setText((dateParts[1] + " " + dateParts[2].substring(0, 4)).toUpperCase());
            }
            return convertView;
        }
    }

    /**
     * Holds the child views of one transaction row so a recycled row can be rebound without
     * lookups; it is stored as that row's tag.
     */
    public class ViewHolder {
        public TextView establishmentName;
        public TextView orderDate;
        public SimpleDraweeView merchantIcon;
        public TextView amounts;
        public TextView details;
        public RelativeLayout businessPrepaidContainer;
        public TextView businessPrepaidValue;
        public TextView businessPrepaidLabel;
        public RelativeLayout appPrepaidContainer;
        public TextView appPrepaidValue;
        public TextView appPrepaidLabel;
        public RelativeLayout creditCardContainer;
        public TextView creditCardValue;
        public RelativeLayout refundContainer;
        public TextView refundValue;
    }

}
