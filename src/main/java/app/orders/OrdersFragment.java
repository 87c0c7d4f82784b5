/*
 * Shows the merchant's in-progress orders in a pull-to-refresh list and acts as the OrdersView the
 * presenter drives. onCreateView keeps the inflater, builds the list and adapter, creates an
 * OrdersPresenter with a new OrderParser and starts the first fetch. The presenter hands over its
 * own order list through showOrders and calls onDataChanged to redraw, so adapter and presenter
 * share one list object. Each row shows an animated progress arc, the relative order age and an
 * expandable block of item rows, and the expanded state is kept on the order so recycled rows
 * restore it.
 */
package app.orders;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.myorders.ArcProgress;

import app.cards.CardFeedFragment;
import app.giftcard.model.RewardCategory;
import app.giftcard.model.RewardItem;

import java.util.ArrayList;
import java.util.Objects;

public class OrdersFragment extends CardFeedFragment implements OrdersView {

    private SwipeRefreshLayout swipeRefresh;

    private LinearLayout noDataView;
    private ListView listView;
    private OrderAdapter adapter;

    /**
     * Set in onCreateView and used by buildItemView for the item rows inside each order row.
     */
    private LayoutInflater inflater;

    private OrdersPresenter presenter;

    /**
     * Inflates one item row for an order's details block. The sub-menu count view is always
     * hidden, and the description line shows only for non-empty text. Price goes through the
     * shared currency format, so the line total from OrderParser appears as money.
     */
    private View buildItemView(RewardItem item, ViewGroup parentView) {
        View rootView = DataBindingUtil.inflate(inflater, R.layout.order_cart_list_item, parentView, false).getRoot();
        TextView itemNameTextView = (TextView) rootView.findViewById(R.id.txtItemName);
        TextView itemDescTextView = (TextView) rootView.findViewById(R.id.txtItemDesc);
        TextView itemQtyTextView = (TextView) rootView.findViewById(R.id.txtItemQty);
        TextView itemPriceTextView = (TextView) rootView.findViewById(R.id.txtItemPrice);
        rootView.findViewById(R.id.subMenuItemCount).setVisibility(View.GONE);
        itemNameTextView.setText(item.getTitle());
        if (item.getDescription() != null && item.getDescription().length() > 0) {
            itemDescTextView.setVisibility(View.VISIBLE);
            itemDescTextView.setText(item.getDescription());
        } else {
            itemDescTextView.setVisibility(View.GONE);
        }
        itemQtyTextView.setText(item.getQuantity() + "");
        itemPriceTextView.setText(MainScreenActivity.currencyFormat.format(item.getPrice()));
        return rootView;
    }

    /**
     * Adapter over the order list. Row state that must survive recycling, such as the expanded
     * flag and the arc position, lives on each RewardCategory rather than on the row view.
     */
    class OrderAdapter extends BaseAdapter {
        ArrayList<RewardCategory> orders;

        private LayoutInflater inflater;

        OrderAdapter(Context context) {
            orders = new ArrayList<RewardCategory>();
            inflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the given reference rather than a copy, so later changes the presenter makes
         * appear after notifyDataSetChanged.
         */
        public void setOrders(ArrayList<RewardCategory> orders) {
            this.orders = orders;
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so every position reports -1.
            return -1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // With the fragment detached there is no activity to post animation steps to, so no
            // row is built.
            final Activity activity = getActivity();
            if (activity == null) {
                return null;
            }

            ViewHolder viewHolder = null;

            // A new holder and row are built when there is no recycled view, when the view has no
            // holder tag, or when its holder is flagged for rebuild. In each case the flag starts
            // false.
            if (convertView == null || convertView.getTag() == null) {
                viewHolder = new ViewHolder();
                convertView = DataBindingUtil.inflate(inflater, R.layout.my_orders_list_item, parent, false).getRoot();
                viewHolder.progress = (ArcProgress) convertView.findViewById(R.id.arc_progress);
                viewHolder.completedIcon = (ImageView) convertView.findViewById(R.id.imgCompleted);
                viewHolder.transactionId = (TextView) convertView.findViewById(R.id.txtTransactionId);
                viewHolder.progressStatus = (TextView) convertView.findViewById(R.id.txtProgressStatus);
                viewHolder.reference = (TextView) convertView.findViewById(R.id.txtReference);
                viewHolder.orderLayout = (RelativeLayout) convertView.findViewById(R.id.rlViewOrder);
                viewHolder.expandArrow = (ImageView) convertView.findViewById(R.id.imgUpDown);
                viewHolder.detailsContainer = (LinearLayout) convertView.findViewById(R.id.lladdOrderDetails);
                viewHolder.divider = convertView.findViewById(R.id.orderProgressItemDivider);
                viewHolder.needsRebuild = false;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                if (viewHolder.needsRebuild) {
                    viewHolder = new ViewHolder();
                    convertView = DataBindingUtil.inflate(inflater, R.layout.my_orders_list_item, parent, false).getRoot();
                    viewHolder.progress = (ArcProgress) convertView.findViewById(R.id.arc_progress);
                    viewHolder.completedIcon = (ImageView) convertView.findViewById(R.id.imgCompleted);
                    viewHolder.transactionId = (TextView) convertView.findViewById(R.id.txtTransactionId);
                    viewHolder.progressStatus = (TextView) convertView.findViewById(R.id.txtProgressStatus);
                    viewHolder.reference = (TextView) convertView.findViewById(R.id.txtReference);
                    viewHolder.orderLayout = (RelativeLayout) convertView.findViewById(R.id.rlViewOrder);
                    viewHolder.expandArrow = (ImageView) convertView.findViewById(R.id.imgUpDown);
                    viewHolder.detailsContainer = (LinearLayout) convertView.findViewById(R.id.lladdOrderDetails);
                    viewHolder.divider = convertView.findViewById(R.id.orderProgressItemDivider);
                    viewHolder.needsRebuild = false;
                    convertView.setTag(viewHolder);
                }
            }

            // Hides the divider under the last row only; with 4 orders, positions 0 to 2 show it.
            if (position < ((orders.size()) - 1)) {
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.GONE);
            }
            // The status text is the last completed step description that OrderParser stored in
            // the image URL field.
            viewHolder.progressStatus.setText(orders.get(position).getImageUrl());
            viewHolder.transactionId.setText(orders.get(position).getName());
            // The description holds the raw order date, and an empty one shows no age text instead
            // of asking the presenter to format it.
            if (orders.get(position).getDescription().length() > 0) {
                viewHolder.reference.setText(presenter.getOrderAgeText(orders.get(position)));

            } else {
                viewHolder.reference.setText("");
            }
            // Clears and rebuilds the item rows on every bind, since a recycled view may still
            // hold another order's items.
            viewHolder.detailsContainer.removeAllViews();
            for (int i = 0; i < orders.get(position).getItems().size(); i++) {
                View childView = buildItemView(orders.get(position).getItems().get(i), viewHolder.detailsContainer);
                viewHolder.detailsContainer.addView(childView);
            }

            // isEnabled records whether the order is expanded, so a rebound row opens or closes to
            // match the last toggle.
            if (orders.get(position).isEnabled()) {
                viewHolder.expandArrow.setImageResource(R.drawable.group_expand_arrow);
                viewHolder.detailsContainer.setVisibility(View.VISIBLE);
            } else {
                viewHolder.expandArrow.setImageResource(R.drawable.expand_arrow_copy);
                viewHolder.detailsContainer.setVisibility(View.GONE);
            }

            // These final copies let the click handler and the animation thread reach the holder
            // and row view chosen above.
            final ViewHolder finalViewHolder = viewHolder;
            final View root = convertView;
            viewHolder.orderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleDetails(finalViewHolder, position, v);
                }
            });

            if (orders.get(position).isFeatured()) {
                viewHolder.completedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.completedIcon.setVisibility(View.GONE);
            }
            // Tags the arc with this row's position under the row's view id, so incrementProgress
            // can tell whether the arc still belongs to this order when a step lands.
            viewHolder.progress.setTag(convertView.getId(), position);

            // Starts the arc at the order's saved position, so a row bound again does not restart
            // its animation from zero.
            viewHolder.progress.setProgress(orders.get(position).getPosition());
            // This is positive only while the saved position is below the percentage done. For
            // example, 60 done with position 20 gives 40 and starts an animation, while a position
            // at or above it starts none.
            final int itemCount = orders.get(position).getMaxItems() - orders.get(position).getPosition();
            if (itemCount > 0) {
                final RewardCategory order = orders.get(position);

                // Animates the progress arc one step at a time up to the order's progress
                new Thread(new Runnable() {
                    public void run() {
                        // Spreads the animation over about 750 ms: 40 steps sleep 750 / 40 = 18 ms
                        // each in integer division.
                        int delayResolution = 750;
                        int unitCount = order.getMaxItems() - order.getPosition();
                        // The loop reads the order, which incrementProgress advances on the UI
                        // thread. It stops once position reaches max items (at most 100).
                        while ((Math.min(order.getMaxItems(), 100) - order.getPosition()) > 0) {
                            try {
                                if (unitCount > 0) {
                                    Thread.sleep(delayResolution / unitCount);
                                } else {
                                    Thread.sleep(20);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Each step is applied on the UI thread because it changes both the
                            // order and the arc view.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    incrementProgress(finalViewHolder, order, position, root);
                                }
                            });
                        }
                    }
                }).start();
            }
            // Clears only the view's plain tag; the keyed position tag set earlier stays in place
            // for incrementProgress.
            viewHolder.progress.setTag(null);
            return convertView;
        }

        /**
         * Flips the details block and stores the new state on the order. Opening the last row
         * queues a scroll to the end so its newly shown details come into view.
         */
        private void toggleDetails(final ViewHolder viewHolder, final int position, final View view) {
            if (viewHolder.detailsContainer.getVisibility() == View.GONE) {
                orders.get(position).setEnabled(true);
                viewHolder.expandArrow.setImageResource(R.drawable.group_expand_arrow);
                viewHolder.detailsContainer.setVisibility(View.VISIBLE);

                if ((position + 1) == orders.size()) {
                    OrdersFragment.this.queueScrollToLast();
                }
            } else {
                orders.get(position).setEnabled(false);
                viewHolder.expandArrow.setImageResource(R.drawable.expand_arrow_copy);
                viewHolder.detailsContainer.setVisibility(View.GONE);
            }

        }

        /**
         * Advances the saved position by one, capped at 100. It moves the arc only if the arc's
         * keyed tag still equals this row's position, which keeps a recycled row from showing
         * another order's animation.
         */
        private void incrementProgress(final ViewHolder viewHolder, final RewardCategory order, final int position, final View root) {
            if (order.getPosition() < 100) {
                order.setPosition(order.getPosition() + 1);
                // The tag is read back as text and parsed, so getView must have set it to a
                // position number before any step runs.
                if (Integer.parseInt(String.valueOf(viewHolder.progress.getTag(root.getId()))) == position) {
                    viewHolder.progress.setProgress(order.getPosition());
                }
            }
        }

    }

    private void scrollToLast() {
        listView.setSelection(adapter.getCount() - 1);
    }

    private void showRefreshing() {
        swipeRefresh.setRefreshing(true);
    }

    /**
     * The null check lets this run before setupViews has assigned the refresh layout.
     */
    private void hideRefreshing() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onDataChanged() {
        adapter.notifyDataSetChanged();
    }

    private void scrollToLastOnUiThread() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Goes through the activity, so a scroll queued while the fragment is detached is
            // dropped instead of run.
            activity.runOnUiThread(() -> scrollToLast());
        }
    }

    @Override
    public void onLoadStarted() {
        if (getActivity() != null) {
            // Posting to the refresh layout lets a call from any thread show the spinner on the UI
            // thread.
            swipeRefresh.post(() -> showRefreshing());
        }
    }

    @Override
    public void onLoadFinished() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> hideRefreshing());
        }
    }

    @Override
    public void showOrders(ArrayList<RewardCategory> orders) {
        // A call made before setupViews has created the adapter is ignored.
        if (adapter != null) {
            adapter.setOrders(orders);
        }
    }

    public void loadOrders() {
        if (presenter != null) {
            presenter.fetchOrders();
        }
    }

    /**
     * Pull-to-refresh uses the same fetch as the first load, so the presenter's loading flag drops
     * a swipe made while a fetch is still running.
     */
    private void onSwipeRefresh() {
        presenter.fetchOrders();
    }

    private void setupViews(View rootView) {
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        // requireNonNull throws if the fragment has no activity at this point.
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(Objects.requireNonNull(this.getActivity()), R.color.digital_blue));
        swipeRefresh.setOnRefreshListener(() -> onSwipeRefresh());

        noDataView = (LinearLayout) rootView.findViewById(R.id.llNoDataView);

        listView = (ListView) rootView.findViewById(R.id.listView);
        adapter = new OrderAdapter(getActivity());
        listView.setAdapter(adapter);

        // A new presenter is created on every view creation, with its own empty order list and
        // timer, and it fetches straight away.
        presenter = new OrdersPresenter(this, new OrderParser());

        loadOrders();
    }

    @Override
    public void setEmptyViewVisibility(int visibility) {
        noDataView.setVisibility(visibility);
    }

    /**
     * Posts to the list first so the scroll runs after the list has laid out the newly expanded
     * row.
     */
    private void queueScrollToLast() {
        listView.post(() -> scrollToLastOnUiThread());
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View rootView = DataBindingUtil.inflate(inflater, R.layout.my_orders_screen, container, false).getRoot();
        setupViews(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            // Stops the periodic redraw while the screen is paused; a new timer is only started by
            // the next orders response.
            presenter.stopRefreshTimer();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the refresh spinner when the view goes away, whatever the state of a pending
        // fetch.
        swipeRefresh.setRefreshing(false);
    }


    /**
     * Caches one order row's child views; needsRebuild makes getView inflate a fresh row instead
     * of reusing this one.
     */
    static class ViewHolder {
        ArcProgress progress;
        ImageView completedIcon;
        TextView reference;
        TextView transactionId;
        TextView progressStatus;
        ImageView expandArrow;
        LinearLayout detailsContainer;
        RelativeLayout orderLayout;
        boolean needsRebuild;
        View divider;
    }

}
