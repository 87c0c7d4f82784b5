/*
 * Builds the screen where a customer configures one order item before adding it to the cart, as
 * the view half of a presenter pair. onCreateView inflates the layout, bindViews looks up the
 * widgets and creates the CartPresenter, and restoreState then passes the fragment arguments to
 * that presenter. The presenter calls back through the CartView methods to set the title, total
 * and quantity and to append headers, separators and option rows. Optional add-ons become checkbox
 * rows and required choices become radio groups, each tagged with the data or indices the
 * presenter reads back in its callbacks. The quantity buttons, row taps and add-to-cart button all
 * forward to the presenter.
 */
package app.cart.presenter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.base.NativeActionHandler;
import app.giftcard.model.TransactionSummary;
import app.util.MessageUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderItemDetailsFragment extends NativeActionHandler implements View.OnClickListener, CartView {

    public View itemDetailsPanel;
    public LinearLayout cartSummaryLayout;
    public LinearLayout itemCategoriesLayout;
    public Button addToCartButton;
    public TextView totalAmountText, itemCountText;
    public TextView merchantAddressText;
    public TextView merchantNameText;
    public LayoutInflater layoutInflater;
    public TextView addButton, removeButton;
    /**
     * Created in bindViews, so none of the listeners below can be used before onCreateView has
     * bound the views.
     */
    public CartPresenter presenter;
    public TextView bottomDisclaimerText;
    public TextView topDisclaimerText;
    public ProgressBar progressBar;
    public LinearLayout qtyPanel;
    public View qtyExtraSeparator;
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The presenter identifies which add-on changed from the TransactionSummary stored as
            // the checkbox tag in createOptionalItemView.
            presenter.onItemCheckedChanged(buttonView);
        }
    };

    public View.OnClickListener itemClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // A tap anywhere on an optional row toggles its checkbox, so checkedChangeListener
            // fires exactly as for a direct tap on the box.
            v.findViewById(R.id.checkBox).performClick();
        }
    };

    public CompoundButton.OnCheckedChangeListener radioCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The presenter reads the tags set in createRequiredItemView: the option index as the
            // plain tag, healthIssueIndex under R.id.checkBox and queryIndex under
            // R.id.radioGroup.
            presenter.onRadioChecked(buttonView);
        }
    };

    public View.OnClickListener addToCartClickListener = v -> presenter.saveSelection();

    //region: Control binders/helpers

    @Override
    public void setTotal(String amount) {
        totalAmountText.setText(amount);
    }

    @Override
    public void setTitle(String name) {
        merchantNameText.setText(name);
    }

    @Override
    public void setNoteText(String address) {
        merchantAddressText.setText(address);
    }

    @Override
    public void setDisclaimer(String disclaimer) {

        // An empty disclaimer hides the top text instead of leaving a blank gap; unlike
        // setCurrency, this check calls length() directly on the argument.
        if (disclaimer.length() > 0){
            topDisclaimerText.setVisibility(View.VISIBLE);
            topDisclaimerText.setText(disclaimer);
        } else {
            topDisclaimerText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getNextIndex() {
        // The child count is the index the next added view will take, and separators and headers
        // are counted along with item rows.
        return itemCategoriesLayout.getChildCount();
    }

    @Override
    public void addSeparator() {
        layoutInflater.inflate(R.layout.order_seperator_layout, itemCategoriesLayout);
    }

    @Override
    public void addSectionHeader(final String item) {
        itemCategoriesLayout.addView(createSectionHeaderView(item));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar home button navigates back, and every item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            ((MainScreenActivity) getHostActivity()).navigateBack();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getQuantityText() {
        return itemCountText.getText().toString();
    }

    @Override
    public void addItem(TransactionSummary transactionSummary) {
        itemCategoriesLayout.addView(createOptionalItemView(transactionSummary));
    }

    @Override
    public void setProcessing(boolean enabled) {
        // Both the summary button and the addOrderToCart view inside the summary are toggled
        // together, so while this is false neither one starts saveSelection.
        addToCartButton.setClickable(enabled);
        cartSummaryLayout.findViewById(R.id.addOrderToCart).setClickable(enabled);
    }

    @Override
    public void hasLocationPermission() {
        // Refreshes the host's cart and then pops this screen, and does nothing if the fragment is
        // no longer attached.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        MainScreenActivity mainScreenActivity = (MainScreenActivity) getActivity();
        mainScreenActivity.refreshCart();
        mainScreenActivity.navigateBack();
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void setQuantity(String count) {
        itemCountText.setText(count);
    }

    @Override
    public void clearMessage() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The change is posted to the UI thread so it can be called from other threads; when
        // detached the call is dropped.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showLoading() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void setCurrency(String item) {

        // A null or empty value leaves the bottom text as it was instead of clearing it.
        if (item != null && item.length() > 0) {
            bottomDisclaimerText.setText(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ValterixApplication.logScreenView(getActivity(), "Order Item Details", OrderItemDetailsFragment.class.getSimpleName());
        // Kept because the row builders below inflate their layouts with it long after
        // onCreateView returns.
        layoutInflater = inflater;
        View view = DataBindingUtil.inflate(inflater, R.layout.item_desc_screen, container, false).getRoot();

        // bindViews must run before restoreState, because it creates the presenter and binds every
        // view the presenter's callbacks write into.
        bindViews(view);
        presenter.restoreState(getArguments());
        setupToolbar();
        return view;
    }

    @Override
    public void refreshCart() {
        if (getHostActivity() == null) {
            return;
        }
        getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Simulates a tap on the plus button, so onClick parses the current count and
                // passes it to presenter.onIncrement.
                addButton.performClick();
            }
        });
    }

    @Override
    public void setItemsVisibility(int qty) {
        // Reveals the quantity panel that bindViews hides.
        qtyPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void addItems(JSONArray requiredItemsArray, int queryIndex, int healthIssueIndex) throws JSONException {
        itemCategoriesLayout.addView(createRequiredItemView(requiredItemsArray, queryIndex, healthIssueIndex));
    }

    public final View createOptionalItemView(TransactionSummary transactionSummary) {
        // The parent is passed only for layout parameters; attachToRoot is false, so the caller
        // adds the row to the list.
        View view = DataBindingUtil.inflate(layoutInflater, R.layout.order_non_required_list_item, itemCategoriesLayout, false).getRoot();
        CheckBox checkBox = view.findViewById(R.id.checkBox);
        checkBox.setTag(transactionSummary);
        checkBox.setOnCheckedChangeListener(checkedChangeListener);
        checkBox.setTypeface(ValterixApplication.openSansFont);
        TextView nameView = view.findViewById(R.id.txtItemName);
        nameView.setTypeface(ValterixApplication.openSansFont);
        nameView.setText(transactionSummary.getReferenceCode());
        TextView priceView = view.findViewById(R.id.txtPrice);
        priceView.setTypeface(ValterixApplication.openSansFont);
        // Shown as an add-on price. A note is appended after a bullet, e.g. "+<price> • large".
        // getCurrencyCode (the note) must not be null.
        priceView.setText("+"+MainScreenActivity.currencyFormat.format(transactionSummary.getAmount()));
        if (transactionSummary.getCurrencyCode().length() > 0) {
            priceView.setText(priceView.getText() + " \u2022 " + transactionSummary.getCurrencyCode());
        }
        view.setOnClickListener(itemClickListener);
        view.setSoundEffectsEnabled(false);
        // The row tag is the summary's timestamp, while the checkbox inside carries the whole
        // TransactionSummary.
        view.setTag(transactionSummary.getTimestamp());
        return view;
    }

    public final View createRequiredItemView(JSONArray requiredItemsArray, int queryIndex, int healthIssueIndex) throws JSONException {
        // Builds two columns that stay aligned: radioGroup gets one radio button per array entry,
        // and llPriceContainer gets a label and price block of the same 72dp height beside each
        // one. With three entries, both columns receive button, separator, button, separator,
        // button in step.
        View view = DataBindingUtil.inflate(layoutInflater, R.layout.order_required_list_item, itemCategoriesLayout, false).getRoot();
        RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
        LinearLayout llPriceContainer = view.findViewById(R.id.llPriceContainer);
        radioGroup.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, MainScreenActivity.dpToPx(72));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        RadioGroup.LayoutParams radioButtonLayoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        radioButtonLayoutParams.setMargins(0, 0, 0, 0);
        LinearLayout.LayoutParams priceLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, MainScreenActivity.dpToPx(72));
        Activity activity = getActivity();
        if (activity == null) {
            // When detached, the inflated row is returned with no options in it.
            return view;
        }
        for (int i = 0; i < requiredItemsArray.length(); i++) {
            LinearLayout priceLayout = new LinearLayout(activity);
            priceLayout.setOrientation(LinearLayout.VERTICAL);
            priceLayout.setLayoutParams(layoutParams);
            priceLayout.setGravity(Gravity.CENTER_VERTICAL);

            TextView labelView = new TextView(activity);
            // optString returns an empty string when the Label key is missing, so the entry still
            // gets a row.
            labelView.setText(requiredItemsArray.getJSONObject(i).optString("Label"));
            labelView.setTextColor(MessageUtils.getColor(R.color.black));
            labelView.setTypeface(ValterixApplication.openSansFont);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.4f);
            labelView.setLayoutParams(radioButtonLayoutParams);

            TextView priceView = new TextView(activity);
            priceView.setText("+" + MainScreenActivity.currencyFormat.format(requiredItemsArray.getJSONObject(i).optDouble("Price")));
            priceView.setTextColor(MessageUtils.getColor(R.color.dark_wall_desc_color));
            priceView.setTypeface(ValterixApplication.openSansFont);
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
            priceView.setPadding(0, 4, 0, 0);
            priceView.setLayoutParams(radioButtonLayoutParams);

            // The note is appended after a bullet only when it is non-empty, for example "+<price>
            // • <note>".
            if (requiredItemsArray.getJSONObject(i).optString(MainScreenActivity.KEY_NOTE).length() > 0){
                priceView.setText(priceView.getText() + " \u2022 " + requiredItemsArray.getJSONObject(i).optString(MainScreenActivity.KEY_NOTE));
            }

            RadioButton compoundButton = new RadioButton(activity);
            // The bounds set below are in pixels: 89 for densities 400, 420, 480, 560 and 640, and
            // 57 for the lower listed densities and any unlisted one. For example, 440 dpi falls
            // to the default and gets 57.
            Drawable drawable = getResources().getDrawable(R.drawable.selector_btn_radio);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // radio drawable size by screen density
            switch (displaymetrics.densityDpi)
            {
                case 120://LDPI
                    drawable.setBounds(0, 0, 57, 57);
                    break;
                case 160://MDPI
                    drawable.setBounds(0, 0, 57, 57);
                    break;
                case 240://HDPI
                    drawable.setBounds(0, 0, 57, 57);
                    break;
                case 280:
                    drawable.setBounds(0, 0, 57, 57);
                    break;
                case 320://XHDPI
                    drawable.setBounds(0, 0, 57, 57);
                    break;
                case 360:
                    drawable.setBounds(0, 0, 57, 57);
                    break;
                case 400:
                    drawable.setBounds(0, 0, 89, 89);
                    break;
                case 420:
                    drawable.setBounds(0, 0, 89, 89);
                    break;
                case 480://XXHDPI
                    drawable.setBounds(0, 0, 89, 89);
                    break;
                case 560:
                    drawable.setBounds(0, 0, 89, 89);
                    break;
                case 640://XXXHDPI
                    drawable.setBounds(0, 0, 89, 89);
                    break;
                default:
                    drawable.setBounds(0, 0, 57, 57);
                    break;
            }
            compoundButton.setGravity(Gravity.CENTER_VERTICAL);
            compoundButton.setButtonDrawable(drawable);
            compoundButton.setOnCheckedChangeListener(radioCheckedListener);
            compoundButton.setLayoutParams(priceLayoutParams);
            // These writes hit the same row view on every pass, so after the loop its plain tag
            // and its R.id.radioGroup tag both hold the last index. Its R.id.checkBox tag holds
            // healthIssueIndex.
            view.setTag(i);
            view.setId(compoundButton.getId());
            view.setTag(R.id.checkBox, healthIssueIndex);
            view.setTag(R.id.radioGroup, i);
            // Unlike the row view, each button keeps its own option index, and its R.id.radioGroup
            // tag holds queryIndex rather than the option index.
            compoundButton.setTag(i);
            compoundButton.setTag(R.id.checkBox, healthIssueIndex);
            compoundButton.setTag(R.id.radioGroup, queryIndex);
            radioGroup.addView(compoundButton);


            priceLayout.addView(labelView);
            priceLayout.addView(priceView);
            // The block keeps a reference to its button, so tapping the label or price selects the
            // matching option.
            priceLayout.setTag(R.id.tag_view, compoundButton);
            priceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag(R.id.tag_view) != null) {
                        try {
                            RadioButton radioButton = (RadioButton) v.getTag(R.id.tag_view);
                            // Checking only when unchecked keeps a repeat tap from raising another
                            // change callback.
                            if (!radioButton.isChecked()) {
                                radioButton.setChecked(true);
                            }
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            llPriceContainer.addView(priceLayout);
            if (i == 0) {
                // The first option starts selected, and because the listener is already attached,
                // the presenter is told about this default.
                compoundButton.setChecked(true);
            }
            // Separators go between entries only, never after the last one.
            if (i != requiredItemsArray.length() - 1) {
                layoutInflater.inflate(R.layout.order_seperator_layout, radioGroup);
                layoutInflater.inflate(R.layout.order_seperator_layout, llPriceContainer);
            }
        }
        return view;
    }

    public final View createSectionHeaderView(final String header) {
        View view = DataBindingUtil.inflate(layoutInflater, R.layout.order_item_title_layout, itemCategoriesLayout, false).getRoot();
        View headerView = view.findViewById(R.id.sectionHeaderAccount);
        TextView textView = headerView.findViewById(R.id.txtSectionHeaderTitle);
        textView.setText(header.toUpperCase());
        // The view is tagged with the header text as given, not the uppercased text shown.
        view.setTag(header);
        return view;
    }

    //endregion

    //region: Inheritance, UI builders/initializers

    @Override
    public void setNoteVisibility(int visibility) {
        merchantAddressText.setVisibility(visibility);
    }

    @Override
    public void setEmptyVisibility(int visibility) {
        qtyExtraSeparator.setVisibility(visibility);
    }

    public final void bindViews(View view){
        itemDetailsPanel = view.findViewById(R.id.itemDetailsPanel);
        cartSummaryLayout = view.findViewById(R.id.rlCartSummary);
        itemCategoriesLayout = view.findViewById(R.id.llItemCategories_);
        addToCartButton = view.findViewById(R.id.btnAddToCart);
        View headerView = cartSummaryLayout.findViewById(R.id.sectionHeaderAccount);
        TextView title = headerView.findViewById(R.id.txtSectionHeaderTitle);
        title.setText("SUMMARY");
        cartSummaryLayout.findViewById(R.id.addOrderToCart).setOnClickListener(addToCartClickListener);
        totalAmountText = view.findViewById(R.id.totalAmount);
        itemCountText = view.findViewById(R.id.txtCount);
        // The quantity starts at "0", and onClick parses this text as an integer, so it must stay
        // numeric.
        itemCountText.setText("0");
        merchantAddressText = itemDetailsPanel.findViewById(R.id.merchantAddress);
        addButton = view.findViewById(R.id.txtAdd);
        removeButton = view.findViewById(R.id.txtRemove);
        addButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        merchantNameText = itemDetailsPanel.findViewById(R.id.txtMerchantName);
        ImageView imageView = itemDetailsPanel.findViewById(R.id.imgMerchantIcon);
        imageView.setImageResource(R.drawable.ic_item_detail_cart);
        topDisclaimerText = itemDetailsPanel.findViewById(R.id.txtTopDisclaimer);
        bottomDisclaimerText = view.findViewById(R.id.txtBottomDisclaimer);
        qtyPanel = view.findViewById(R.id.llQtyPanel);
        // Stays hidden until setItemsVisibility is called.
        qtyPanel.setVisibility(View.GONE);
        qtyExtraSeparator = view.findViewById(R.id.qtyExtraSeparator);
        TextView tvOrderTotal = view.findViewById(R.id.lblOrderTotal);
        tvOrderTotal.setTypeface(ValterixApplication.openSansFont);
        // Created after the view fields above are bound, because the presenter may call back into
        // them.
        presenter = new CartPresenter(this);
        progressBar = view.findViewById(R.id.progressBarBrandColor);
        // Stays visible until the presenter calls clearMessage.
        progressBar.setVisibility(View.VISIBLE);
        tintProgressBar(progressBar);
        ((MainScreenActivity) getActivity()).setBackIconForState(0);
    }

    public final void setupToolbar() {
        // This and the following calls assume the host activity is a MainScreenActivity.
        setScreenTitle(getString(R.string.items_details_screen));
        ((MainScreenActivity) getActivity()).setToolbarColor(R.color.white);
        ((MainScreenActivity) getActivity()).setToolbarForProfile();
    }

    //endregion

    //region: Onclick listeners

    @Override
    public void onClick(View v) {

        // Buttons are matched by view id, and the current count is read from the quantity text;
        // the presenter decides the new value.
        if (v.getId() == removeButton.getId()) {
            int count = Integer.parseInt(itemCountText.getText().toString());
            presenter.onDecrement(count);
        } else if (v.getId() == addButton.getId()) {
            int count = Integer.parseInt(itemCountText.getText().toString());
            presenter.onIncrement(count);
        }
    }
    //endregion

}
