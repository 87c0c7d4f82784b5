/*
 * Drives the receipt screen for one Transaction restored from a Bundle: it fills the view with the
 * formatted creation date, business name and amount parts, keeps an elapsed-time label ticking,
 * and emails the receipt on request. start posts refreshTask on the Handler, and each run
 * reschedules itself one second later until stop sets the stopped flag and removes pending posts.
 * emailReceipt posts the transaction id through ReceiptApi and reports the outcome through
 * view.showPair, using ErrorMessageParser for non-success codes. restoreState has to run before
 * the display methods, since they all read the payment field.
 */
package app.payment.refund;

import android.os.Bundle;
import android.os.Handler;

import common.Logger;
import app.network.auth.AuthInterceptor;
import app.parse.ErrorMessageParser;
import app.giftcard.model.Transaction;
import app.giftcard.model.TransactionRequest;
import app.util.StringConstants;

import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReceiptPresenter {

  public final ReceiptView view;

  public final ReceiptFormatter service;

  public Transaction payment;

  /**
   * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
   * the presenter; that thread needs a Looper.
   */
  public final Handler handler = new Handler();

  /**
   * Checked both before posting and inside refreshTask, so a run already dequeued when stop is
   * called does not schedule another.
   */
  public boolean stopped;

  public final ErrorMessageParser errorParser = new ErrorMessageParser();

  /**
   * One shared Runnable instance, which lets stop remove exactly the posts made by
   * scheduleRefresh.
   */
  public final Runnable refreshTask = this::refreshValue;

  public ReceiptPresenter(ReceiptView view, ReceiptFormatter service) {
    super();

    this.view = view;
    this.service = service;
  }

  public final void restoreState(Bundle bundle) {
    // Reads the Transaction stored under paymentExtraDetail; a null bundle clears payment, and the
    // other methods then treat it as absent.
    payment = bundle == null ? null : (Transaction) bundle.getParcelable("paymentExtraDetail");
  }

  /**
   * @return the service
   */
  public final ReceiptFormatter getService() {
    return service;
  }

  /**
   * @return the view
   */
  public final ReceiptView getView() {
    return view;
  }

  public final void start() {
    // Clears the flag first because scheduleRefresh posts nothing while stopped is true; the first
    // tick runs with no delay.
    stopped = false;
    scheduleRefresh(0L);
  }

  public final void stop() {
    stopped = true;
    handler.removeCallbacks(refreshTask);
  }

  public final void scheduleRefresh(long delay) {
    if (!this.stopped) {
      handler.postDelayed(refreshTask, delay);
    }
  }

  private void refreshValue() {
    if (!stopped) {
      ReceiptFormatter service = getService();
      Transaction paymentTransferDetail = payment;
      // With no payment the formatter receives null and the label becomes an empty string, but the
      // loop keeps ticking.
      String createdDate = paymentTransferDetail == null ? null : paymentTransferDetail.getDateCreated();
      String elapsedTime = service.formatElapsed(createdDate);

      Logger.debug("Updated value = " + elapsedTime);

      getView().showValue(elapsedTime);
      scheduleRefresh(1000L);
    }
  }

  public final void emailReceipt() {
    // hideLoading is called before the request is built; both callbacks below call refreshList
    // once the call finishes.
    view.hideLoading();
    ReceiptApi call = AuthInterceptor.Companion.getPayService().create(ReceiptApi.class);
    TransactionRequest request = new TransactionRequest();
    Transaction refundDetail = payment;
    String tranId = refundDetail == null ? null : refundDetail.getTransactionId();
    // A missing transaction id is sent as an empty string rather than null.
    if (tranId == null)
      tranId = "";

    request.setTransactionId(tranId);

    // enqueue runs the request asynchronously and delivers exactly one of the two callbacks below.
    call.sendReceipt(request).enqueue(new Callback<ResponseBody>() {
      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        getView().refreshList();
        getView().showPair("Email Receipt","Network communication error.");
      }

      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
          getView().refreshList();

          if (response.isSuccessful()) {
            ResponseBody succuess = response.body();
            // A successful response with a null body shows nothing.
            if ( succuess != null)
              getView().showPair("Email Receipt Sent", StringConstants.msgEmailSent);
          } else {
            ResponseBody errorBody = response.errorBody();
            // Reading errorBody.string() can throw IOException; the catch below rethrows it
            // unchecked instead of declaring it.
            ReceiptPresenter.this.showError(response.code(), errorBody == null ? null : errorBody.string());
          }
        } catch (Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      }
    });
  }

  public final void showError(int code, String body) {

    // The parser builds the text from the status code and raw body; an empty result falls back to
    // the generic network message.
    String errorMessage = errorParser.getStatusErrorMessage(code, body);

    if ("".equals(errorMessage)) {
      errorMessage = "Network communication error.";
    }
    view.showPair("Email Receipt", errorMessage);
  }

  public final void showCounts() {
    ReceiptFormatter service = this.service;
    Transaction payment = this.payment;
    // points comes from wholePoints and balance from remainderPoints on the same totalAmount;
    // remainderPoints gives 0 when there is no payment.
    int points = service.wholePoints(payment == null ? null : payment.getTotalAmount());
    ReceiptFormatter service2 = this.service;
    Transaction payment2 = this.payment;
    int balance = service2.remainderPoints(payment2 != null ? payment2.getTotalAmount() : null);
    view.showCounts(String.valueOf(points), String.valueOf(balance));
  }

  public final void showDetails() {
    ReceiptView receiptView = this.view;
    ReceiptFormatter receiptFormatter = this.service;
    Transaction refundDetail = payment;
    receiptView.showCreatedDate(receiptFormatter.formatDate(refundDetail == null ? null : refundDetail.getDateCreated()));
    // The business name goes to showDate, whose parameter is named corpName.
    receiptView.showDate(refundDetail == null ? null : refundDetail.getBusinessName());
    showCounts();
    String transactionType = refundDetail != null ? refundDetail.getTransactionType() : null;
    // A missing payment or transaction type stops here with a NullPointerException, after the
    // date, name and counts have already been shown.
    Objects.requireNonNull(transactionType);
    // Only the type Refunded, in any letter case, triggers onRefunded; other types leave the view
    // as it is.
    boolean statusRefundRequested = transactionType.equalsIgnoreCase("Refunded");

    if (statusRefundRequested) {
      receiptView.onRefunded();
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
