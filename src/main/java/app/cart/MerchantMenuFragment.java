/*
 * Shows a merchant's order menu as an expandable list of groups and items, with an optional Recent
 * header of earlier items, a merchant details header, a disclaimer footer and a cart summary bar.
 * onCreateView inflates the layout, and bindViews wires the views and creates a CartPresenter,
 * which receives this fragment as its CartView. It calls submitCart only when the arguments enable
 * the menu. The CartView methods below update the screen, and taps on items, counters and the cart
 * bar go back to the presenter. The inner MenuAdapter keeps each item's selection on the
 * RewardDetails objects through setEnabled, and expanding one group collapses the others and hides
 * the Recent list.
 */
package app.cart;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.cards.CardFeedFragment;
import app.giftcard.model.CartItem;
import app.giftcard.model.RewardDetails;
import app.orders.tabs.OrderAheadTabsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class MerchantMenuFragment extends CardFeedFragment implements View.OnClickListener, CartView {

    /**
     * Shows the item count text passed to setItemCount; assigned in bindViews, so the CartView
     * setters work only after the view is created.
     */
    public TextView quantityText;
    public TextView creditsText;

    /**
     * Created in bindViews with this fragment as its view, so every click handler here that calls
     * the presenter depends on onCreateView having run.
     */
    public CartPresenter presenter;

    /**
     * Replaced by a new adapter on each showGroups call and stays null until then, which is why
     * clearSelections and collapseAll check it first.
     */
    public MenuAdapter menuAdapter;

    public ExpandableListView expandableListView;

    public ProgressBar progressBar;

    public LinearLayout noMenuDataView;

    /**
     * Set only when showProducts receives a non-empty list; bindMerchantDetails uses it to decide
     * whether to reuse this header or add a separate one.
     */
    public View merchantHeaderView;

    /**
     * Holds one row per recent product; non-null only after the Recent header was built, and
     * MenuAdapter.onGroupExpanded uses that as its signal that the header exists.
     */
    public LinearLayout recentItemContainer;

    /**
     * Arrow of the Recent header, assigned in setupRecentHeader and switched by both that header's
     * click handler and MenuAdapter.onGroupExpanded.
     */
    public ImageView arrowImage;

    /**
     * Kept from onCreateView so that bindMerchantDetails and buildItemView can inflate rows later,
     * so neither may run before the view is created.
     */
    public LayoutInflater inflater;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                   Bundle savedInstanceState) {
        // Logs the screen view with a fixed screen name and this class's simple name each time the
        // view is created.
        ValterixApplication.logScreenView(getActivity(),
                "Merchant Menu", MerchantMenuFragment.class.getSimpleName());

        this.inflater = inflater;

        View view = DataBindingUtil.inflate(inflater, R.layout.order_menu_screen, container, false).getRoot();

        bindViews(view);

        return view;
    }

    /**
     * Looks up and styles the views, sets up the presenter, picks the menu or the no-menu view
     * from the arguments, and always ends by asking the presenter to refresh totals.
     */
    public final void bindViews(View view) {

        noMenuDataView = view.findViewById(R.id.llNoMenuDataView);
        creditsText = view.findViewById(R.id.tvCredits);
        creditsText.setTypeface(ValterixApplication.openSansBoldFont);

        View rlCartSummary = view.findViewById(R.id.rlCartSummary);
        // Both the summary row and the view-order row share this fragment as their listener;
        // onClick sends either of them to presenter.openCart.
        rlCartSummary.setOnClickListener(this);
        rlCartSummary = view.findViewById(R.id.rlViewOrder);
        rlCartSummary.setOnClickListener(this);
        TextView textView = (TextView) view.findViewById(R.id.lblViewOrder);
        textView.setTypeface(ValterixApplication.openSansBoldFont);
        quantityText = (TextView) view.findViewById(R.id.txtQuantity);
        quantityText.setTypeface(ValterixApplication.openSansFont);
        textView = (TextView) view.findViewById(R.id.lblOrderTotal);
        textView.setTypeface(ValterixApplication.openSansFont);

        expandableListView = view.findViewById(R.id.expandableListView);
        progressBar = view.findViewById(R.id.progressBarBrandColor);

        // progressBar is already assigned, so the null guard in setLoading passes and the spinner
        // starts hidden as long as the fragment has an activity.
        setLoading(false);
        Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
        FragmentActivity activity = getActivity();
        // Throws a NullPointerException if the fragment is not attached, since the tint color
        // below needs a Context.
        Objects.requireNonNull(activity);
        indeterminateDrawable.setColorFilter(ContextCompat.getColor(activity, R.color.digital_blue),
                PorterDuff.Mode.MULTIPLY);

        presenter = new CartPresenter(this, new ResponseChecker());

        Bundle bundle = getArguments();
        // The menu is shown and the cart submitted when either argument flag is true; missing
        // arguments or both flags false show the no-menu view instead.
        if (bundle != null) {
            if (bundle.getBoolean(MainScreenActivity.ARG_MENU_ENABLED) ||
                    bundle.getBoolean(MainScreenActivity.isOrderingEnabledKey)) {
                noMenuDataView.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
                presenter.submitCart();
            } else {
                noMenuDataView.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
            }
        } else {
            noMenuDataView.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);
        }

        // Runs in every branch, so the totals bar is refreshed even when no menu is shown.
        presenter.refreshTotals();
    }

    @Override
    public void setItemCount(String itemCount) {
        quantityText.setText(itemCount);
    }

    @Override
    public void setTotal(String total) {
        creditsText.setText(total);
    }

    @Override
    public void refreshCartView() {

        // The cast requires the host activity to be a MainScreenActivity; when the fragment is
        // detached the call is skipped.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((MainScreenActivity) activity).refreshCartView();
        }
    }

    @Override
    public void showProducts(final ArrayList<CartItem> products) {
        // Does nothing when detached; with a null or empty list no Recent header is built, but the
        // merchant details are still bound.
        Activity activity = getActivity();
        if (activity != null) {

            if (products != null && products.size() > 0) {

                LayoutInflater layoutInflater = activity.getLayoutInflater();
                merchantHeaderView = DataBindingUtil.inflate(layoutInflater,
                        R.layout.recent_order_menu_item, expandableListView, false)
                        .getRoot();
                recentItemContainer = (LinearLayout) merchantHeaderView.findViewById(R.id.recentItemContainer);
                setupRecentHeader((ViewGroup) merchantHeaderView, recentItemContainer);
                // Added as a non-selectable header with no data object.
                expandableListView.addHeaderView(merchantHeaderView, null, false);

                for (int i = 0; i < products.size(); i++) {
                    View itemView = buildItemView(products.get(i));
                    if (itemView != null) {
                        recentItemContainer.addView(itemView);
                        // Copies the loop index into a final local so the click listener can read
                        // it; a tap adds the product at that position through the presenter.
                        final int index = i;

                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                presenter.addProduct(products.get(index));
                            }
                        });
                    }
                }
            }

            // Must run after the Recent header is built, because bindMerchantDetails reuses
            // merchantHeaderView when it exists.
            bindMerchantDetails();
        }
    }

    @Override
    public void showGroups(List<String> groups, HashMap<String, ArrayList<RewardDetails>> childs) {
        // Each group name must be a key in childs, because the adapter looks items up by name and
        // fails on a missing key.
        menuAdapter = new MenuAdapter(getActivity(), groups, childs);
        expandableListView.setAdapter(menuAdapter);
    }

    @Override
    public void showContent() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((MainScreenActivity) activity).showContent();
        }
    }

    @Override
    public void setLoading(final boolean loading) {
        // Posts to the UI thread so it can be called from any thread; skipped when detached or
        // before bindViews has assigned the progress bar.
        Activity activity = getActivity();
        if (activity != null && progressBar != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (loading) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void showRetry() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noMenuDataView.setVisibility(View.VISIBLE);
                    expandableListView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void showMessage(final String message) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void openProductDetail(Bundle bundle) {
        FragmentActivity yourTabsFragment = getActivity();
        if (yourTabsFragment != null) {
            // Clears every item's selection before opening the detail screen, so the menu shows no
            // open counters when the user returns.
            clearSelections();

            ((MainScreenActivity) yourTabsFragment).openProductDetail(bundle);
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.rlCartSummary || view.getId() == R.id.rlViewOrder) {
            presenter.openCart();
        }
    }

    public void clearSelections() {
        if (menuAdapter != null) {
            menuAdapter.clearSelections();
        }
    }

    /**
     * Adapts a list of group names and a map from name to items for the ExpandableListView; the
     * map is shared, not copied, so setEnabled changes made here show up in the caller's objects
     * too.
     */
    public class MenuAdapter extends BaseExpandableListAdapter {

        public Context context;

        public List<String> groups;

        public HashMap<String, ArrayList<RewardDetails>> itemsByGroup;

        public MenuAdapter(Context context, List<String> groups,
                           HashMap<String, ArrayList<RewardDetails>> childItems) {

            this.context = context;
            this.groups = groups;
            this.itemsByGroup = childItems;

        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions (group position and child position), so they are not stable
            // across data changes, which matches returning false here.
            return false;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Throws a NullPointerException when a group name has no entry in itemsByGroup; every
            // name in groups needs a list.
            return itemsByGroup.get(groups.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return itemsByGroup.get(groups.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            String groupText = (String) getGroup(groupPosition);


            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = DataBindingUtil.inflate(inflater, R.layout.order_ahead_menu_item_layout,
                        parent, false)
                        .getRoot();

            }

            TextView headerText = (TextView) convertView.findViewById(R.id.txtMenuItemName);
            ImageView arrowImage = (ImageView) convertView.findViewById(R.id.ivExpandCollapseArrow);

            headerText.setText(groupText);

            if (isExpanded) {
                arrowImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.group_expand_arrow));
            } else {
                arrowImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.expand_arrow_copy));
            }

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {


            // The item's description, amount, label, count and enabled flag decide what each part
            // of the row shows; every view is set on each bind because rows are recycled.
            final RewardDetails item = (RewardDetails) getChild(groupPosition, childPosition);

            String subMenuDescriptionText = item.getDescription();
            double amount = item.getAmount();

            if (convertView == null) {

                final LayoutInflater infalInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = DataBindingUtil.inflate(infalInflater,
                        R.layout.order_ahead_menu_sub_item_layout, parent, false)
                        .getRoot();
            }

            TextView subMenuName = (TextView) convertView.findViewById(R.id.txtSubMenuItemName);
            if (subMenuDescriptionText != null && subMenuDescriptionText.trim().length() > 0) {
                subMenuName.setVisibility(View.VISIBLE);
                subMenuName.setText(subMenuDescriptionText);
            } else {
                subMenuName.setVisibility(View.GONE);
            }

            final TextView itemPrice = (TextView) convertView.findViewById(R.id.txtMenuItemPrice);
            final TextView txtDesc = (TextView) convertView.findViewById(R.id.txtKJDesc);
            // The price is hidden for zero or negative amounts, but its text is still set below,
            // for example to the formatted value of 0.0.
            if (amount > 0.0) {
                itemPrice.setVisibility(View.VISIBLE);
            } else {
                itemPrice.setVisibility(View.GONE);
            }

            itemPrice.setText(MainScreenActivity.PRICE_FORMAT.format(amount));

            // getLabel must not return null here, since length is called on it without a check.
            if (item.getLabel().length() > 0) {
                txtDesc.setVisibility(View.VISIBLE);
                if (amount > 0.0) {
                    txtDesc.setText(item.getLabel());
                } else {
                    txtDesc.setText(item.getLabel());
                }

                // Aligns the label by count: 0 aligns it to the start, 1 to the center, and any
                // other count, such as 2 or -1, to the end.
                if (item.getCount() == 0) {
                    txtDesc.setGravity(Gravity.START);
                } else if (item.getCount() == 1) {
                    txtDesc.setGravity(Gravity.CENTER);
                } else {
                    txtDesc.setGravity(Gravity.END);
                }

            } else {
                txtDesc.setVisibility(View.GONE);
            }

            final View countLayout = convertView.findViewById(R.id.subMenuItemCount);
            // The enabled flag is the selection state; an enabled item shows its add/remove
            // counter.
            if (item.isEnabled()) {
                countLayout.setVisibility(View.VISIBLE);
            } else {
                countLayout.setVisibility(View.GONE);
            }

            View subItemContainer = convertView.findViewById(R.id.llSubItemContainer);
            subItemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // For an active item a tap toggles the counter: enabling it also calls
                    // setSelectedChild, which disables its siblings and rebinds the list. For an
                    // inactive item the tap asks the presenter to add one unit instead.
                    if (item.isActive()) {
                        if (item.isEnabled()) {
                            item.setEnabled(false);
                            countLayout.setVisibility(View.GONE);
                        } else {
                            item.setEnabled(true);
                            countLayout.setVisibility(View.VISIBLE);

                            setSelectedChild(groupPosition, childPosition);

                        }
                    } else {

                        presenter.updateQuantity(item, true);

                    }
                }
            });

            TextView txtAdd = (TextView) countLayout.findViewById(R.id.txtAdd);
            TextView txtRemove = (TextView) countLayout.findViewById(R.id.txtRemove);
            final TextView txtCount = (TextView) countLayout.findViewById(R.id.txtCount);
            // The counter text restarts at 0 on every bind, including recycled rows, so the number
            // shown counts only taps since the row was last bound.
            txtCount.setText("0");
            final TextView txtDescription = (TextView) countLayout.findViewById(R.id.txtDescription);

            // getName must not return null; a blank or whitespace-only name hides the description
            // view and clears its text.
            if (!item.getName().trim().equalsIgnoreCase("")) {
                txtDescription.setText(item.getName());
                txtDescription.setVisibility(View.VISIBLE);
            } else {
                txtDescription.setText("");
                txtDescription.setVisibility(View.GONE);
            }

            // One listener serves both buttons and tells them apart by view id. For example, with
            // "2" shown, add shows "3" and sends updateQuantity(item, true).
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (view.getId() == R.id.txtAdd) {
                        int count = Integer.parseInt(txtCount.getText().toString());
                        txtCount.setText(count + 1 + "");

                        presenter.updateQuantity(item, true);
                    } else if (view.getId() == R.id.txtRemove) {
                        int count = Integer.parseInt(txtCount.getText().toString());
                        // Removing at 0 does nothing, so the counter never goes negative and the
                        // presenter gets a decrease only when the counter was above zero.
                        if (count > 0) {
                            txtCount.setText(count - 1 + "");

                            presenter.updateQuantity(item, false);
                        }
                    }
                }
            };

            txtAdd.setOnClickListener(listener);
            txtRemove.setOnClickListener(listener);

            return convertView;
        }

        /**
         * Disables every item in every group, so no counter is shown after the rebind; it notifies
         * through the fragment's menuAdapter field, which showGroups points at this adapter.
         */
        public void clearSelections() {
            for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
                for (int childPosition = 0; childPosition < itemsByGroup.get(groups.get(groupPosition)).size(); childPosition++) {
                    itemsByGroup.get(groups.get(groupPosition)).get(childPosition).setEnabled(false);
                }
            }

            menuAdapter.notifyDataSetChanged();
        }

        /**
         * Collapses every group and clears every item's selection in the same pass, then rebinds
         * the rows.
         */
        public void collapseAll() {
            for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {

                expandableListView.collapseGroup(groupPosition);

                for (int i = 0; i < itemsByGroup.get(groups.get(groupPosition)).size(); i++) {
                    itemsByGroup.get(groups.get(groupPosition)).get(i).setEnabled(false);
                }
            }

            menuAdapter.notifyDataSetChanged();
        }

        /**
         * Enables only the given child and disables the other children of that group; items in
         * other groups keep their flags.
         */
        public final void setSelectedChild(int groupPosition, int childPosition) {
            for (int i = 0; i < itemsByGroup.get(groups.get(groupPosition)).size(); i++) {
                if (i == childPosition) {
                    itemsByGroup.get(groups.get(groupPosition)).get(i).setEnabled(true);
                } else {
                    itemsByGroup.get(groups.get(groupPosition)).get(i).setEnabled(false);
                }
            }

            menuAdapter.notifyDataSetChanged();
        }

        /**
         * Collapses all groups except the given one.
         */
        public final void collapseOtherGroups(int groupPosition) {
            for (int position = 0; position < groups.size(); position++) {
                if (groupPosition != position) {
                    expandableListView.collapseGroup(position);
                }
            }

            menuAdapter.notifyDataSetChanged();
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);

            collapseOtherGroups(groupPosition);

            if (recentItemContainer != null) {
                recentItemContainer.setVisibility(View.GONE);

                Context context = MerchantMenuFragment.this.getContext();
                // Throws if the fragment is detached, because the drawable lookup needs a Context.
                Objects.requireNonNull(context);
                arrowImage.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.expand_arrow_copy));
            }
        }
    }

    /**
     * Fills the merchant name, address text and icon from OrderAheadTabsFragment.establishment,
     * which must be set before showProducts calls this; the icon is loaded only when its URL is
     * non-null.
     */
    public void bindMerchantDetails() {

        // Reuse the recent-items header when present, otherwise add a separate details header.
        View merchantDetailPanel;
        if (merchantHeaderView != null) {
            merchantDetailPanel = merchantHeaderView.findViewById(R.id.rlMerchantDetails);
        } else {
            // Uses the inflater saved in onCreateView and adds a selectable header, unlike the
            // non-selectable Recent header.
            View detailsHeaderView = DataBindingUtil.inflate(inflater, R.layout.merchant_details_panel,
                    expandableListView, false)
                    .getRoot();
            merchantDetailPanel = detailsHeaderView.findViewById(R.id.rlMerchantDetails);
            expandableListView.addHeaderView(detailsHeaderView);
        }

        TextView txtMerchantName = (TextView) merchantDetailPanel.findViewById(R.id.txtMerchantName);
        TextView merchantAddress = (TextView) merchantDetailPanel.findViewById(R.id.merchantAddress);
        SimpleDraweeView imgMerchantIcon = (SimpleDraweeView) merchantDetailPanel.findViewById(R.id.imgMerchantIcon);
        txtMerchantName.setText(OrderAheadTabsFragment.establishment.getName());
        merchantAddress.setText(OrderAheadTabsFragment.establishment.getIconUrl());
        if (OrderAheadTabsFragment.establishment.getIconUrl() != null) {
            imgMerchantIcon.setImageURI(Uri.parse(OrderAheadTabsFragment.establishment.getIconUrl()));
        }
    }

    @Override
    public void onSessionReady(String disclaimer) {
        // Adds a disclaimer footer with the given text on each call, and only while the fragment
        // is attached.
        Activity currentActivity = getActivity();

        if (currentActivity != null) {

            LayoutInflater layoutInflater = (LayoutInflater) currentActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the footer's own root layout parameters are not
            // applied when it is added to the list.
            View footerView = DataBindingUtil.inflate(layoutInflater,
                    R.layout.order_ahead_disclaimer_view, null, false).getRoot();

            TextView txtBottomDisclaimer = footerView.findViewById(R.id.txtBottomDisclaimer);
            txtBottomDisclaimer.setText(disclaimer);
            expandableListView.addFooterView(footerView);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Collapses the menu groups and clears all selections; called by the Recent header when it
     * opens, and safe to call before showGroups.
     */
    public final void collapseAll() {
        if (menuAdapter != null) {
            menuAdapter.collapseAll();
        }
    }

    /**
     * Builds one Recent row: name, a description made from the item's description and details, and
     * a price button that adds the item through the presenter.
     */
    public final View buildItemView(CartItem item) {
        View itemView = DataBindingUtil.inflate(inflater,
                R.layout.order_the_usual_list_item, recentItemContainer, false).getRoot();

        TextView nameText = (TextView) itemView.findViewById(R.id.txtItemName);
        nameText.setText(item.getName());
        final TextView descText = (TextView) itemView.findViewById(R.id.txtItemDesc);

        if (item.getDescription() != null && item.getDescription().length() > 0) {
            descText.setText(item.getDescription());
        }
        // getDetails must not return null. Details are joined to an existing description with a
        // bullet, so "Large" and "Oat milk" become "Large • Oat milk"; with no description the
        // details stand alone.
        if (item.getDetails().length() > 0) {
            if (descText.getText().length() > 0) {
                descText.setText(descText.getText() + " \u2022 " + item.getDetails());
            } else {
                descText.setText(item.getDetails());
            }
        }

        // Once the name is laid out, give the description fewer lines the more lines the name takes.
        nameText.post(new Runnable() {
            // Runs after the name is laid out, so getLineCount is known: 3 lines hides the
            // description, 2 allows it one line, 1 allows it two, and any other count leaves it as
            // set. With no description the text is hidden even when it holds details.
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (item.getDescription() != null && item.getDescription().length() > 0) {
                                if (nameText.getLineCount() == 3) {
                                    descText.setVisibility(View.GONE);
                                } else if (nameText.getLineCount() == 2) {
                                    descText.setVisibility(View.VISIBLE);
                                    descText.setMaxLines(1);
                                } else if (nameText.getLineCount() == 1) {
                                    descText.setVisibility(View.VISIBLE);
                                    descText.setMaxLines(2);
                                }
                            } else {
                                descText.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });

        TextView totalText = (TextView) itemView.findViewById(R.id.btnAddToCart);
        // Shows the price with a dollar sign before the price's default string form, with no
        // formatting such as PRICE_FORMAT.
        totalText.setText("$" + item.getPrice());

        totalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.addProduct(item);
            }
        });

        return itemView;
    }


    /**
     * Labels the header "Recent" and makes it a toggle for the recent items list.
     */
    public final void setupRecentHeader(ViewGroup headerView, final LinearLayout container) {


        TextView headerText = (TextView) headerView.findViewById(R.id.txtMenuItemName);
        headerText.setText("Recent");
        arrowImage = headerView.findViewById(R.id.imgIndicator);

        RelativeLayout layout = (RelativeLayout) headerView.findViewById(R.id.recentItemMainContainer);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hiding the list just switches the arrow. Showing it also collapses all menu
                // groups and clears their selections, so the Recent list and an open group are
                // never shown together by these handlers.
                if (container.getVisibility() == View.VISIBLE) {
                    container.setVisibility(View.GONE);
                    arrowImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
                            R.drawable.expand_arrow_copy));
                } else {
                    container.setVisibility(View.VISIBLE);
                    collapseAll();
                    arrowImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
                            R.drawable.group_expand_arrow));
                }
            }
        });
    }
}
