/*
 * Screen callbacks for OrderDetailPresenter. The setters take text the presenter has already
 * formatted, and clearRows, addRow and getItemsContainer let it rebuild the item list from rows it
 * inflates against that container.
 */
package app.orderdetail.ui;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import app.base.NativeActionListener;

public interface OrderDetailView extends NativeActionListener
{
    void setOrderTotal(String orderTotal);
    void setTransFees(String transFees);
    void setDiscount(String discount);
    void hideGratuity();
    void setGratuity(String gratuity);
    void setOrderId(String orderId);
    void setCustomer(String customer);
    ViewGroup getItemsContainer();
    void clearRows();
    void addRow(View view);
    void hideProgress();
    void showDialog(AlertDialog.Builder alertBox);
    void showFees();
    void setFees(String s);
    void setTotal(String s);
    void notifyDataChanged();
}
