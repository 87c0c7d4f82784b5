/*
 * Drives up to three independent flows, one for each kind of pending Transaction chosen in the
 * constructor. Each flow fetches a balance, posts a pending transaction when the balance rules
 * allow it, then polls until the transaction can be read and hands it to the Callback. Every
 * network result comes back through onResponse, which branches on the service id and status code
 * and moves the matching flow to its next step. Each flow owns a balance-loaded and a
 * transaction-loaded flag; a flow with no request, or one the balance rules skip, sets its flags
 * at once. notifyIfComplete calls Callback.onComplete when all six flags are true; checkPending
 * starts everything, and while cancelled is true no further requests go out and onComplete is not
 * called.
 */
package app.reward.model;

import android.annotation.SuppressLint;
import android.os.Handler;

import app.core.NetworkUtil;
import app.giftcard.model.TransactionBalance;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.parse.JsonResponseParser;
import app.util.MessageUtils;
import app.util.PreferencesStore;

import common.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class PendingTransactionsPresenter implements ResponseListener {
    public static final Companion companion = new Companion(null);
    public final Callback callback;
    /**
     * Taken from "TotalBalance" in the bprepaid balance response; hasBprepaidBalance reads it, and
     * it is the floor for the balance reported after polling.
     */
    public int bprepaidBalance;
    public Transaction bprepaidRequest;
    /**
     * Narrowed from the long "TotalBalance" with an int cast, then used as the floor for the
     * polled reward-prepaid balance.
     */
    public int rprepaidBalance;
    public Transaction rprepaidRequest;
    /**
     * Narrowed from "TotalRibbonBalance"; canCreateRibbons and the floor for the polled ribbons
     * balance both read it.
     */
    public int ribbonBalance;
    public Transaction ribbonsRequest;
    public final Handler handler;
    public final JsonResponseParser jsonHelper;
    public final ErrorMessageParser errorParser;
    /**
     * The three plain loaded flags mark a finished balance step and the three Pt flags a finished
     * transaction step; isAllLoaded needs all six to be true.
     */
    public boolean bprepaidLoaded;
    public boolean rprepaidLoaded;
    public boolean ribbonsLoaded;
    public boolean bprepaidPtLoaded;
    public boolean rprepaidPtLoaded;
    public boolean ribbonsPtLoaded;
    /**
     * Each count grows by one on every poll run below the limit of 20, whether or not a request is
     * sent, and is compared against that limit before each run.
     */
    public int bprepaidPollCount;
    public int rprepaidPollCount;
    public int ribbonsPollCount;
    public RewardFactory parser;
    public boolean cancelled;
    /**
     * Set just before onComplete is called so that later calls to notifyIfComplete do not repeat
     * it.
     */
    public boolean completeNotified;
    /**
     * Built once in the constructor so the same Runnable instance is posted on each reschedule.
     */
    public final Runnable ribbonsPoller;
    public final Runnable rprepaidPoller;
    public final Runnable bprepaidPoller;

    public PendingTransactionsPresenter(Handler handler, Callback callback, List<? extends Transaction> pendingTransactionRequests) {
        Intrinsics.checkNotNullParameter(handler, "mHandler");
        Intrinsics.checkNotNullParameter(callback, "callback");
        Intrinsics.checkNotNullParameter(pendingTransactionRequests, "pendingTransactionRequests");
        this.handler = handler;
        this.callback = callback;
        this.jsonHelper = new JsonResponseParser();
        this.errorParser = new ErrorMessageParser();
        this.ribbonsLoaded = false;
        this.rprepaidLoaded = false;
        this.ribbonsPtLoaded = false;
        this.rprepaidPtLoaded = false;
        this.parser = new RewardFactory();
        // Each list entry is tested in order, and a later match of the same kind overwrites an
        // earlier one; an empty list leaves all three requests null.
        int lastIndex = pendingTransactionRequests.size() - 1;
        for (int i = 0; i <= lastIndex; ++i) {
            if (pendingTransactionRequests.get(i).getType() == 1) {
                this.ribbonsRequest = pendingTransactionRequests.get(i);
                continue;
            }
            // Type 2 and type 3 are taken only when the StringsKt.equals provider check fails; type 1 is
            // taken whatever the provider.
            if (!StringsKt.equals(pendingTransactionRequests.get(i).getProvider(), "rewardlepay", true) && pendingTransactionRequests.get(i).getType() == 2) {
                this.rprepaidRequest = pendingTransactionRequests.get(i);
                continue;
            }
            // Any other type, and types 2 or 3 whose provider equals "rewardlepay" ignoring case,
            // are skipped.
            if (StringsKt.equals(pendingTransactionRequests.get(i).getProvider(), "rewardlepay", true) || pendingTransactionRequests.get(i).getType() != 3) continue;
            this.bprepaidRequest = pendingTransactionRequests.get(i);
        }
        this.ribbonsPoller = () -> runRibbonsPoll(this);
        this.rprepaidPoller = () -> runRprepaidPoll(this);
        this.bprepaidPoller = () -> runBprepaidPoll(this);
    }

    /**
     * Sends up to three balance requests one after another without waiting for replies; a kind
     * with no request gets both flags set but notifyIfComplete is not called here.
     */
    public final void requestBalances() {
        if (this.cancelled) {
            return;
        }
        if (this.ribbonsRequest != null) {
            Logger.debug("PendingTransactions", Intrinsics.stringPlus("Ribbons Balance Call ", this.timestamp()));
            ApiClient.getRibbonsBalance(this);
        } else {
            this.ribbonsLoaded = true;
            this.ribbonsPtLoaded = true;
        }
        if (this.rprepaidRequest != null) {
            Logger.debug("PendingTransactions", Intrinsics.stringPlus("RPrepaid Balance Call ", this.timestamp()));
            ApiClient.getValterixPrepaidBalance(this);
        } else {
            this.rprepaidLoaded = true;
            this.rprepaidPtLoaded = true;
        }
        if (this.bprepaidRequest != null) {
            Logger.debug("PendingTransactions", Intrinsics.stringPlus("BPrepaid Balance Call ", this.timestamp()));
            ApiClient.getPrepaidTotalBalance(this.bprepaidRequest.getLabel(), this);
        } else {
            this.bprepaidLoaded = true;
            this.bprepaidPtLoaded = true;
        }
    }

    /**
     * When no request exists, requestBalances would set the same flags but never call
     * notifyIfComplete, so this branch calls it directly; an empty request list therefore
     * completes at once.
     */
    public final void checkPending() {
        if (this.ribbonsRequest == null && this.rprepaidRequest == null && this.bprepaidRequest == null) {
            this.ribbonsLoaded = true;
            this.ribbonsPtLoaded = true;
            this.rprepaidLoaded = true;
            this.rprepaidPtLoaded = true;
            this.bprepaidLoaded = true;
            this.bprepaidPtLoaded = true;
            this.notifyIfComplete();
            return;
        }
        this.requestBalances();
    }

    /**
     * Called after the ribbons balance is stored; when offline only a dialog is shown and the
     * flags stay false, so completion waits.
     */
    public final void createRibbonsTransaction() {
        if (this.ribbonsRequest == null) {
            this.ribbonsPtLoaded = true;
            return;
        }
        if (NetworkUtil.isNetworkAvailable()) {
            if (this.canCreateRibbons() && !this.cancelled) {
                Logger.debug("PendingTransactions", Intrinsics.stringPlus("Ribbons PT Create Call ", this.timestamp()));
                ApiClient.postPendingTransactions(this, this.ribbonsRequest);
            } else if (!this.canCreateRibbons()) {
                this.ribbonsPtLoaded = true;
                this.notifyIfComplete();
            }
        } else {
            this.showDialog("Unable to connect", "Please check your connection and try again.");
        }
    }

    public final void createRprepaidTransaction() {
        if (this.rprepaidRequest == null) {
            this.rprepaidPtLoaded = true;
            return;
        }
        if (NetworkUtil.isNetworkAvailable()) {
            if (this.canCreateRprepaid()) {
                // Set back to false before posting so completion waits for the polled result of
                // this flow.
                this.rprepaidPtLoaded = false;
                if (!this.cancelled) {
                    Logger.debug("PendingTransactions", Intrinsics.stringPlus("RPrepaid PT Create Call ", this.timestamp()));
                    ApiClient.postValterixPrepaidPendingTransactions(this, this.rprepaidRequest);
                }
            } else {
                // Creation is not allowed, so this flow is finished without posting anything.
                this.rprepaidPtLoaded = true;
                this.notifyIfComplete();
            }
        } else {
            this.showDialog("Unable to connect", "Please check your connection and try again.");
        }
    }

    public final void createBprepaidTransaction() {
        if (this.bprepaidRequest == null) {
            this.bprepaidPtLoaded = true;
            return;
        }
        if (NetworkUtil.isNetworkAvailable()) {
            if (this.hasBprepaidBalance()) {
                this.bprepaidPtLoaded = false;
                if (!this.cancelled) {
                    Logger.debug("PendingTransactions", Intrinsics.stringPlus("BPrepaid PT Create Call ", this.timestamp()));
                    ApiClient.postPrepaidPendingTransaction(this, this.bprepaidRequest);
                }
            } else {
                this.bprepaidPtLoaded = true;
                this.notifyIfComplete();
            }
        } else {
            this.showDialog("Unable to connect", "Please check your connection and try again.");
        }
    }

    /**
     * Unlike the other two fetch methods, being offline shows no dialog here; the poll run still
     * counts toward the limit.
     */
    public final void fetchRibbonTransactions() {
        if (NetworkUtil.isNetworkAvailable() && !this.cancelled) {
            // pollCount is incremented only after this fetch, so the logged number is one higher;
            // the first run logs "(1)".
            Logger.debug("PendingTransactions", "Ribbons PT GET Call(" + (this.ribbonsPollCount + 1) + ")) " + this.timestamp());
            ApiClient.getPendingTransaction(this, this.ribbonsRequest);
        }
    }

    public final void fetchBprepaidTransactions() {
        if (NetworkUtil.isNetworkAvailable()) {
            if (!this.cancelled) {
                Logger.debug("PendingTransactions", "BPrepaid PT GET Call(" + (this.bprepaidPollCount + 1) + ") " + this.timestamp());
                ApiClient.getPrepaidPendingTransaction(this, this.bprepaidRequest);
            }
        } else {
            this.showDialog("Unable to connect", "Please check your connection and try again.");
        }
    }

    public final void fetchRprepaidTransactions() {
        if (NetworkUtil.isNetworkAvailable()) {
            if (!this.cancelled) {
                Logger.debug("PendingTransactions", "RPrepaid PT GET Call(" + (this.rprepaidPollCount + 1) + ") " + this.timestamp());
                ApiClient.getValterixPrepaidPendingTransaction(this, this.rprepaidRequest);
            }
        } else {
            this.showDialog("Unable to connect", "Please check your connection and try again.");
        }
    }

    /**
     * Needs every flag set, cancelled false and no earlier notification.
     */
    public final void notifyIfComplete() {
        if (this.isAllLoaded() && !this.cancelled && !this.completeNotified) {
            this.completeNotified = true;
            this.callback.onComplete();
        }
    }

    /**
     * A status code of 0 with a null body is what the poll limit passes in; if
     * getStatusErrorMessageFallback returns an empty string, the fixed "Network communication
     * error." text is sent instead.
     */
    public final void reportError(int statusCode, String responseBody) {
        String errorMessage;
        if (Intrinsics.areEqual("", (errorMessage = this.errorParser.getStatusErrorMessageFallback(statusCode, responseBody)))) {
            errorMessage = "Network communication error.";
        }
        this.notifyFailure(errorMessage);
    }

    public final void notifyFailure(String errorMessage) {
        this.callback.onError(errorMessage);
    }

    public final void showDialog(String title, String message) {
        this.callback.onShowDialog(title, message);
    }

    public final void schedulePollRibbons() {
        // Each 202 from a create call or 404 from a GET posts the same Runnable again after 300
        // ms.
        this.handler.postDelayed(this.ribbonsPoller, 300L);
    }

    public static final void runRibbonsPoll(PendingTransactionsPresenter this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Counts 0 through 19 each allow one GET, so at most 20 GETs are sent; the next run
        // reports an error and does not reschedule, ending the chain.
        if (this$0.ribbonsPollCount < 20) {
            // When cancelled, no request is sent and nothing reschedules, but the count still
            // rises.
            if (!this$0.cancelled) {
                this$0.fetchRibbonTransactions();
            }
            ++this$0.ribbonsPollCount;
        } else {
            this$0.reportError(0, null);
        }
    }

    public final void schedulePollRprepaid() {
        this.handler.postDelayed(this.rprepaidPoller, 300L);
    }

    public static final void runRprepaidPoll(PendingTransactionsPresenter this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Same 20-run limit and cancel handling as the ribbons poll, for the reward-prepaid flow.
        if (this$0.rprepaidPollCount < 20) {
            if (!this$0.cancelled) {
                this$0.fetchRprepaidTransactions();
            }
            ++this$0.rprepaidPollCount;
        } else {
            this$0.reportError(0, null);
        }
    }

    public final void schedulePollBprepaid() {
        this.handler.postDelayed(this.bprepaidPoller, 300L);
    }

    public static final void runBprepaidPoll(PendingTransactionsPresenter this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Same 20-run limit and cancel handling as the ribbons poll, for the bprepaid flow.
        if (this$0.bprepaidPollCount < 20) {
            if (!this$0.cancelled) {
                this$0.fetchBprepaidTransactions();
            }
            ++this$0.bprepaidPollCount;
        } else {
            this$0.reportError(0, null);
        }
    }

    public final boolean isAllLoaded() {
        return this.ribbonsLoaded && this.rprepaidLoaded && this.bprepaidLoaded && this.ribbonsPtLoaded && this.rprepaidPtLoaded && this.bprepaidPtLoaded;
    }

    /**
     * A zero or negative balance skips creating the bprepaid transaction and finishes that flow.
     */
    public final boolean hasBprepaidBalance() {
        return this.bprepaidBalance > 0;
    }

    public final boolean canCreateRprepaid() {
        // All four conditions must hold; for example upper limit 0, lower limit 10, stored balance
        // 500 and enabled false gives true, and setting enabled to true makes it false.
        if (this.rprepaidRequest != null && (this.rprepaidRequest.getUpperLimit() > 0.0 || this.rprepaidRequest.getLowerLimit() > 0.0) && PreferencesStore.getValterixGCBalance() > 0L && !this.rprepaidRequest.isEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * A positive balance is enough, and so is a non-null primaryRequest; for example balance 0
     * with a primaryRequest present still allows creation.
     */
    public final boolean canCreateRibbons() {
        return this.ribbonBalance > 0 || (this.ribbonsRequest != null && this.ribbonsRequest.getPrimaryRequest() != null);
    }

    @Override
    public void onResponse(String response, int serviceId, int statusCode) {
        // Only the listed service ids are handled; any other id falls through the switch and is
        // ignored.
        switch (serviceId) {
            case 72: {
                Logger.debug("PendingTransactions", Intrinsics.stringPlus("Ribbons Balance Response ", this.timestamp()));
                if (statusCode == 200) {
                    JSONObject jsonObject = this.jsonHelper.parseJsonObject(response);
                    Intrinsics.checkNotNull(jsonObject);
                    // optLong yields 0 when the field is absent; the int cast keeps only the low
                    // 32 bits, so a total of 3000000000 becomes negative, while the stored
                    // preference keeps the full long text.
                    long totalRibbonBalance = jsonObject.optLong("TotalRibbonBalance");
                    this.ribbonBalance = (int)totalRibbonBalance;
                    PreferencesStore.setRibbonsCountValue(String.valueOf(totalRibbonBalance));
                    this.ribbonsLoaded = true;
                    this.createRibbonsTransaction();
                    break;
                }
                this.reportError(statusCode, response);
                break;
            }
            case 73: {
                Logger.debug("PendingTransactions", Intrinsics.stringPlus("Ribbons PT Create Response ", this.timestamp()));
                // Only 202 starts polling; any other code, including 200, goes to reportError.
                if (statusCode == 202) {
                    this.schedulePollRibbons();
                    break;
                }
                this.reportError(statusCode, response);
                break;
            }
            case 74: {
                Logger.debug("PendingTransactions", "Ribbons PT GET Response(" + statusCode + ") " + this.timestamp());
                switch (statusCode) {
                    case 200: {
                        TransactionBalance balance = this.parser.parseRibbonsInfo(response);
                        // The reported balance is the larger of the parsed and the earlier
                        // balance: parsed 5 with an earlier 8 gives 8, and parsed 12 gives 12.
                        if (balance.getBalance() <= this.ribbonBalance) {
                            balance.setBalance(this.ribbonBalance);
                        } else {
                            balance.setBalance(balance.getBalance());
                        }
                        this.callback.onTransactionBalance(balance);
                        this.ribbonsPtLoaded = true;
                        this.notifyIfComplete();
                        return;
                    }
                    // A 404 here reschedules the poll, which counts against the 20-run limit.
                    case 404: {
                        this.schedulePollRibbons();
                        break;
                    }
                    default: {
                        this.reportError(statusCode, response);
                    }
                }
                break;
            }
            case 78: {
                Logger.debug("PendingTransactions", Intrinsics.stringPlus("RPrepaid Balance Response ", this.timestamp()));
                switch (statusCode) {
                    case 200: {
                        try {
                            // If the body is not valid JSON, the exception is only printed, the
                            // loaded flag stays false and neither onComplete nor onError is called
                            // for this flow.
                            JSONObject jsonObject = new JSONObject(response);
                            long totalBalance = jsonObject.optLong("TotalBalance");
                            this.rprepaidBalance = (int)totalBalance;
                            String lastUpdatedRaw = jsonObject.optString("LastUpdatedDate");
                            String lastUpdatedFormatted = MessageUtils.formatDateWithPattern(lastUpdatedRaw, "yyyy-MM-dd'T'HH:mm:ss.SS'Z'", TimeZone.getDefault());
                            // The stored total and last-update text change only when the total
                            // differs; a stored 500 with a new 500 leaves the last-update value as
                            // it was.
                            if (PreferencesStore.getValterixGCBalance() != totalBalance) {
                                PreferencesStore.setValterixGCBalance(totalBalance);
                                PreferencesStore.setValterixGCLastUpdate(lastUpdatedFormatted);
                            }
                            this.rprepaidLoaded = true;
                            // The new total is stored first because canCreateRprepaid, reached
                            // through createRprepaidTransaction, reads it back from
                            // PreferencesStore.
                            this.createRprepaidTransaction();
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    // A 204 completes both steps of this flow with no transaction posted.
                    case 204: {
                        this.rprepaidLoaded = true;
                        this.rprepaidPtLoaded = true;
                        this.notifyIfComplete();
                        break;
                    }
                    default: {
                        this.reportError(statusCode, response);
                    }
                }
                break;
            }
            case 79: {
                Logger.debug("PendingTransactions", Intrinsics.stringPlus("RPrepaid PT Create Response ", this.timestamp()));
                if (statusCode == 202) {
                    this.schedulePollRprepaid();
                    break;
                }
                this.reportError(statusCode, response);
                break;
            }
            case 80: {
                Logger.debug("PendingTransactions", "RPRepaid PT GET Response(" + statusCode + ") " + this.timestamp());
                switch (statusCode) {
                    case 200: {
                        Logger.debug("PendingTransactions", Intrinsics.stringPlus("RPrepaid PT GET success Response ", this.timestamp()));
                        TransactionBalance balance = this.parser.parseRewardPrepaid(response);
                        if (balance.getBalance() <= this.rprepaidBalance) {
                            balance.setBalance(this.rprepaidBalance);
                        } else {
                            balance.setBalance(balance.getBalance());
                        }
                        this.callback.onTransactionBalance(balance);
                        this.rprepaidPtLoaded = true;
                        this.notifyIfComplete();
                        break;
                    }
                    case 404: {
                        this.schedulePollRprepaid();
                        break;
                    }
                    default: {
                        this.reportError(statusCode, response);
                    }
                }
                break;
            }
            case 97: {
                Logger.debug("PendingTransactions", Intrinsics.stringPlus("BPrepaid Balance Response ", this.timestamp()));
                switch (statusCode) {
                    case 200: {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt reads the field straight into an int, so no long narrowing
                            // happens for this flow; an absent field yields 0, which then skips
                            // creation.
                            this.bprepaidBalance = jsonObject.optInt("TotalBalance");
                            this.bprepaidLoaded = true;
                            this.createBprepaidTransaction();
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    case 204: {
                        this.bprepaidLoaded = true;
                        this.bprepaidPtLoaded = true;
                        this.notifyIfComplete();
                        break;
                    }
                    default: {
                        this.reportError(statusCode, response);
                    }
                }
                break;
            }
            case 98: {
                Logger.debug("PendingTransactions", Intrinsics.stringPlus("BPrepaid PT Create Response ", this.timestamp()));
                if (statusCode == 202) {
                    this.schedulePollBprepaid();
                    break;
                }
                this.reportError(statusCode, response);
                break;
            }
            case 99: {
                Logger.debug("PendingTransactions", "BPrepaid PT GET Response(" + statusCode + ") " + this.timestamp());
                switch (statusCode) {
                    case 200: {
                        Logger.debug("PendingTransactions", Intrinsics.stringPlus("BPrepaid PT GET success Response ", this.timestamp()));
                        TransactionBalance balance = this.parser.parsePrepaidBusiness(response);
                        // Same larger-of-two rule as the ribbons and reward-prepaid polls, using
                        // bprepaidBalance as the floor.
                        if (balance.getBalance() <= this.bprepaidBalance) {
                            balance.setBalance(this.bprepaidBalance);
                        } else {
                            balance.setBalance(balance.getBalance());
                        }
                        this.callback.onTransactionBalance(balance);
                        this.bprepaidPtLoaded = true;
                        this.notifyIfComplete();
                        break;
                    }
                    case 404: {
                        this.schedulePollBprepaid();
                        break;
                    }
                    default: {
                        this.reportError(statusCode, response);
                    }
                }
                break;
            }
        }
    }

    @SuppressLint(value={"SimpleDateFormat"})
    public final String timestamp() {
        // A new formatter is built on each call because SimpleDateFormat instances are not
        // thread-safe; "hh" is a 12-hour clock, so 13:05:07.042 prints as "01:05:07 042".
        SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss SSS");
        String result = df.format(new Date());
        Intrinsics.checkNotNullExpressionValue(result, "df.format(Date())");
        return result;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Receives each polled balance, dialog requests for offline cases, one completion signal and
     * error text for failed or exhausted requests.
     */
    public static interface Callback {
        public void onTransactionBalance(TransactionBalance balance);

        public void onShowDialog(String title, String message);

        public void onComplete();

        public void onError(String errorMessage);
    }

}
