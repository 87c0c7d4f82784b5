/*
 * onCreateView sets up the MainScreenActivity toolbar, builds a presenter with a fresh
 * OrderDetailState, binds the views, and only then passes in the arguments bundle. This order
 * matters because the presenter's callbacks write into the bound fields. Both the toolbar menu
 * item and clickListener open the presenter's email-receipt dialog. Some setters write text
 * directly and so expect the UI thread; others post through runOnUiThread. Because two paths write
 * the amounts field, the later call wins.
 */
package app.orderdetail.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.base.NativeActionHandler;
import app.util.UiUtils;

import java.util.Objects;

/**
 * Order detail screen. It binds views and hands the arguments bundle to the presenter, which
 * pushes values back through the OrderDetailView setters. Setters that post to the UI thread drop
 * the update when getActivity() is null.
 */
public class OrderDetailFragment extends NativeActionHandler implements OrderDetailView
{
    /**
     * These fields are filled by bindViews during onCreateView and are null before then. A
     * presenter callback arriving earlier would throw on them.
     */
    public ImageView merchantIcon;
    public TextView merchantName;
    public TextView merchantAddress;
    public TextView amounts;
    public TextView amountsLabel;
    public TextView orderDate;
    public TextView orderDateLabel;
    public TextView transactionId;
    public TextView transactionIdLabel;
    public TextView orderTitle;
    public TextView orderMessage;
    public ProgressBar progressBar;
    public RelativeLayout viewOrderPanel;
    public RelativeLayout orangeFailsStatus;
    public RelativeLayout creditCardSurcharge;
    public LinearLayout mainLayout;
    public LinearLayout menuItemList;
    /**
     * A new presenter is built on every onCreateView, so state from a previous view instance is
     * not carried over here.
     */
    public OrderDetailPresenter presenter;
    public TextView transFees;

    /**
     * The framework re-creates fragments through this no-argument constructor; order data arrives
     * through getArguments() instead.
     */
    public OrderDetailFragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ValterixApplication.logScreenView(getActivity(), "Order Ahead History", OrderDetailFragment.class.getSimpleName());

        // The toolbar calls that follow cast the host to MainScreenActivity, so any other host
        // throws. A null getActivity() fails at requireNonNull.
        setScreenTitle(R.string.order_history_item_details_title);
        setScreenTitle("Order Ahead History");

        ((MainScreenActivity) Objects.requireNonNull(getActivity())).setToolbarColor(R.color.white);
        ((MainScreenActivity) getActivity()).setBackIconForState(0);
        ((MainScreenActivity) getActivity()).showMenuItem();

        ((MainScreenActivity) getActivity()).setMenuItemClickListener(menuItemClickListener);

        // attachToRoot is false because the fragment manager attaches the returned root to the
        // container itself.
        View view = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.order_history_item_details, container, false).getRoot();

        presenter = new OrderDetailPresenter(this, new OrderDetailState());
        // The context is given before restoreState and sendEmailReceipt, the calls that follow and
        // may need it.
        presenter.setContext(getActivity());

        // Must precede loadOrderDetails so that the setters the presenter calls find bound views.
        initViews(view);
        loadOrderDetails();

        // Runs after restoreState, so it sees the state restored from the arguments.
        presenter.sendEmailReceipt();

        return view;
    }

    /**
     * getArguments() may be null when the fragment was created without a bundle; it is passed to
     * the presenter unchanged.
     */
    private void loadOrderDetails() {
        Bundle bundle = getArguments();
        presenter.restoreState(bundle);
    }

    /**
     * Returning true tells the menu system the click is consumed, so no other handler runs.
     */
    public MenuItem.OnMenuItemClickListener menuItemClickListener = new MenuItem.OnMenuItemClickListener()
    {
        @Override
        public boolean onMenuItemClick(MenuItem item)
        {
            presenter.showEmailReceiptDialog();
            return true;
        }
    };

    private void initViews(View view) {

        bindViews(view);

        initMenu();

        // items section
        setItemsSectionHeader(view);
    }

    /**
     * Looks up the title inside the included header view. A layout without either id makes this
     * throw.
     */
    private void setItemsSectionHeader(View view) {
        // set name in section header
        View menuHeader = view.findViewById(R.id.section_header);
        TextView menuHeaderTitle = (TextView)menuHeader.findViewById(R.id.txtSectionHeaderTitle);
        menuHeaderTitle.setText("ITEMS");
    }

    private void initMenu() {

    }

    /**
     * Each cast must match the widget type in the layout, or a ClassCastException is thrown at
     * bind time.
     */
    private void bindViews(View view) {
        merchantIcon = (ImageView) view.findViewById(R.id.imgMerchantIcon);
        merchantName = (TextView) view.findViewById(R.id.txtMerchantName);
        merchantAddress = (TextView) view.findViewById(R.id.txtMerchantAddress);
        amounts = (TextView) view.findViewById(R.id.txtAmounts);
        amountsLabel = (TextView) view.findViewById(R.id.lblAmounts);
        orderDate = (TextView) view.findViewById(R.id.txtOrderDate);
        orderDateLabel = (TextView) view.findViewById(R.id.lblOrderDate);
        transactionId = (TextView) view.findViewById(R.id.txtTransactionId);
        transactionIdLabel = (TextView) view.findViewById(R.id.lblTransactionId);
        progressBar = (ProgressBar) view.findViewById(R.id.ivProgress);
        // Tints the progress spinner's indeterminate drawable blue using MULTIPLY.
        progressBar.getIndeterminateDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.digital_blue), PorterDuff.Mode.MULTIPLY);
        viewOrderPanel = (RelativeLayout) view.findViewById(R.id.rlViewOrderPanel);
        orangeFailsStatus =(RelativeLayout)view.findViewById(R.id.rlOrangeFailsStatus);
        orderTitle = (TextView) view.findViewById(R.id.txtOrderTitle);
        orderMessage = (TextView) view.findViewById(R.id.txtOrderMsg);
        menuItemList  = (LinearLayout)view.findViewById(R.id.llMenuItemList);
        TextView transFeesLabel = (TextView) view.findViewById(R.id.lblTransFees);
        transFees = (TextView) view.findViewById(R.id.txtTransFees);
        mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
        creditCardSurcharge = (RelativeLayout)view.findViewById(R.id.rlCreditCardSurcharge);

        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        UiUtils.applyOverscrollTint(getContext(), scrollView, androidx.core.content.ContextCompat.getColor(getContext(), R.color.digital_blue));
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Sets amounts directly. If setTotal is called afterwards, its posted update replaces this
     * text; for example, a null here shows the error text until setTotal("12.00") runs.
     */
    @Override
    public void setOrderTotal(String orderNumber)
    {
        // Null and "" both show a fallback text. equalsIgnoreCase("") is just an empty check.
        // setTransFees, setOrderId, setCustomer and setDiscount follow the same pattern and set text
        // directly, without posting.
        if (orderNumber == null || orderNumber.equalsIgnoreCase("")) {
            amounts.setText("Error retrieving Amount.");
        } else {
            amounts.setText(orderNumber);
        }
    }

    /**
     * Removes the row views at once, without posting, so it must be called on the UI thread.
     */
    @Override
    public void clearRows()
    {
        menuItemList.removeAllViews();
    }

    /**
     * show() builds and displays the dialog directly, so the builder must be shown from the UI
     * thread.
     */
    @Override
    public void showDialog(AlertDialog.Builder builder)
    {
        builder.show();
    }

    /**
     * The value is written into the order date field. For example, "" there shows "Error
     * retrieving Order."
     */
    @Override
    public void setTransFees(String status) {
        if ( status == null || status.equalsIgnoreCase(""))
            orderDate.setText("Error retrieving Order.");
        else {
            orderDate.setText(status);
        }
    }

    /**
     * Reveals the surcharge row; nothing in this class hides it again.
     */
    @Override
    public void showFees()
    {
        Activity activity = getActivity();

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    creditCardSurcharge.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Returns the same layout that addRow and clearRows modify, so rows the presenter builds for
     * it follow the same lifecycle.
     */
    @Override
    public ViewGroup getItemsContainer()
    {
        return menuItemList;
    }

    @Override
    public void hideGratuity()
    {
        // Posted to the UI thread. The update is dropped when detached.
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                orangeFailsStatus.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setGratuity(String notes) {

        // Dropped when detached. The notes are shown as given, and then the status panel
        // is made visible.
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                orderMessage.setText(notes);
                orangeFailsStatus.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The value fills the merchant name field, with its own error text for empty input.
     */
    @Override
    public void setOrderId(String name) {
        if ( name == null || name.equalsIgnoreCase(""))
            merchantName.setText("Error retrieving Merchant Name.");
        else {
            merchantName.setText(name);
        }
    }

    @Override
    public void setCustomer(String address) {
        if ( address == null || address.equalsIgnoreCase(""))
            merchantAddress.setText("Error retrieving Merchant Address.");
        else {
            merchantAddress.setText(address);
        }
    }

    /**
     * Fills the transaction id field. Empty input shows the same error text that setOrderId uses.
     */
    @Override
    public void setDiscount(String discount) {
        if ( discount == null || discount.equalsIgnoreCase(""))
            transactionId.setText("Error retrieving Merchant Name.");
        else {
            transactionId.setText(discount);
        }
    }

    /**
     * Adds the row directly, without posting; callers on a background thread must switch to the UI
     * thread first.
     */
    @Override
    public void addRow(View child)
    {
        menuItemList.addView(child);
    }

    /**
     * The posted text is used as given; a null clears the field, because TextView treats null as
     * empty.
     */
    @Override
    public void setFees(String fees) {

        Activity activity  = getActivity();

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    transFees.setText(fees);
                }
            });
        }
    }

    /**
     * The spinner stays in its layout visibility until this is called; there is no matching show
     * method here.
     */
    @Override
    public void hideProgress() {
        if (getActivity() != null)
        {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
     }

    /**
     * Posted counterpart of setOrderTotal. It writes the same amounts field without the
     * empty-value fallback.
     */
    @Override
    public void setTotal(String body) {

        Activity activity  = getActivity();

        if (activity != null)
        {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    amounts.setText(body);
                }
            });
        }
    }

    /**
     * Makes both the order panel and the main layout visible together; nothing here hides them
     * again.
     */
    @Override
    public void notifyDataChanged() {

        Activity activity  = getActivity();

        if (activity != null)
        {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewOrderPanel.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Opens the same email-receipt dialog as the toolbar menu item.
     */
    public View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            presenter.showEmailReceiptDialog();
        }
    };
}
