/*
 * Screen that lists stored offline scans and lets the user tap a row to sync it. onCreateView
 * builds the adapter and controller, and the controller hands its scan list to the adapter, so
 * both share one list object. Taps go to the controller, which edits statuses in that list and
 * calls back through PrisaRioView to redraw rows or show a dialog. getView maps each row's status
 * string to an icon and message.
 */
package app.prisario;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.base.NativeActionHandler;
import app.giftcard.model.BranchInfo;
import app.parse.DateFormatter;

import java.util.ArrayList;
import java.util.Objects;

public class PrisaRioFragment extends NativeActionHandler implements
        AdapterView.OnItemClickListener, PrisaRioView {

	/**
	 * Built in onCreateView; its scan list is the same object the adapter renders, so index
	 * positions match.
	 */
	public PrisaRioController controller;
	public ListView listView;
	public ScanAdapter adapter;

    @Override
    public void refresh() {
        // Adapter notification must run on the UI thread; if the fragment is detached, getActivity
        // is null and the refresh is skipped.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(this::refreshList2);
        }
    }

    @Override
    public void showSyncError(String message) {
        // Not cancelable, so the user must press OK; the controller marks the scan as synced right
        // after calling this.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Cannot sync this scan");
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, id) -> dialog.dismiss());
        builder.create().show();
    }

    private void refreshList2() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Casts the host to MainScreenActivity; requireNonNull throws if the fragment is not attached.
     */
    public final void configureToolbar() {
        ((MainScreenActivity) Objects.requireNonNull(getActivity())).setToolbarColor(R.color.white);
        ((MainScreenActivity) getActivity()).setToolbarForProfile();
        ((MainScreenActivity) getActivity()).setBackIconForState(0);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ValterixApplication.logScreenView(getActivity(), "Offline Scan", PrisaRioFragment.class.getSimpleName());

		ViewDataBinding view = DataBindingUtil.inflate(inflater, R.layout.offline_scan_screen, container, false);
		// listView must be set before bindAdapter, because bindAdapter calls showAdapter, which
		// uses it.
		listView = view.getRoot().findViewById(R.id.listOffLine);
        listView.setOnItemClickListener(this);
        setScreenTitle(R.string.prisario_title);

		adapter = new ScanAdapter(getActivity());

		// The controller loads scans from the database in its constructor, and bindAdapter then
		// gives them to the adapter built above.
		controller = new PrisaRioController(this, new LocationResolver());
		controller.bindAdapter(adapter);

		configureToolbar();

		return view.getRoot();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        setScreenTitle("Edit Details");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// pos indexes the shared scan list, so the controller acts on the row that was tapped.
		controller.syncScan(pos);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Cached row views stored in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	public static class ViewHolder {
		public TextView timestamp;
		public TextView message;
		public ImageView statusIcon;
		public ProgressBar progressBar;
	}

	@Override
	public void showAdapter(ScanAdapter offlineAdapter) {
		listView.setAdapter(offlineAdapter);
	}

	public class ScanAdapter extends BaseAdapter {

        /**
         * Null until setScans is called; getCount would throw if the list were bound earlier.
         */
        public ArrayList<BranchInfo> scans;
        public LayoutInflater inflater;

		public ScanAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

        public void setScans(ArrayList<BranchInfo> scans) {
            this.scans = scans;
        }

		@Override
		public int getCount() {
			return scans.size();
		}

		@Override
		public Object getItem(int position) {
			return scans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {

				ViewDataBinding inflate = DataBindingUtil.inflate(inflater, R.layout.offline_list_item,
                        parent, false);
				convertView = inflate.getRoot();

				holder = new ViewHolder();
				holder.timestamp = convertView.findViewById(R.id.tvScanTimestamps);
				holder.message = convertView.findViewById(R.id.tvmessage);
				holder.statusIcon = convertView.findViewById(R.id.imgStatus);
				holder.progressBar = convertView.findViewById(R.id.progressBar);
                // Set only when a row is first inflated; a status matching none of the branches
                // below keeps whatever text the row already shows.
                holder.message.setText("Tap to sync");

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The branch name field holds the scan's timestamp string, which is formatted for
			// display.
			String firstPart = scans.get(position).getBranchName();

            // Scan Timestamps
			holder.timestamp.setText(new DateFormatter().dateTimeToDisplayShort(firstPart));
			// Reset on every bind so a recycled row does not keep a progress bar from an earlier
			// state.
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.statusIcon.setVisibility(View.VISIBLE);

            // Status codes: F failed (retry), U synced, A_ followed by a message needs attention,
            // P pending.
            if(scans.get(position).getPhone().equalsIgnoreCase("F")) {
                holder.message.setText("Tap to try again");
                holder.statusIcon.setImageResource(R.drawable.icon_offline_cross);
            } else if(scans.get(position).getPhone().equalsIgnoreCase("U")) {
                holder.statusIcon.setImageResource(R.drawable.ic_sync_check);
                holder.message.setText(PrisaRioFragment.this.getResources().getString(R.string.synced_to_account));
            } else if(scans.get(position).getPhone().startsWith("A_")) {
                holder.statusIcon.setImageResource(R.drawable.ic_sync_alert);
                holder.message.setText(PrisaRioFragment.this.getResources().getString(R.string.attention_needed));
            } else if(scans.get(position).getPhone().equalsIgnoreCase("P")) {
                holder.statusIcon.setImageResource(R.drawable.ic_sync_progress);
                holder.message.setText(PrisaRioFragment.this.getResources().getString(R.string.tap_to_sync));
            }

			return convertView;
		}
	}

    @Override
    public void onStop() {
        super.onStop();
        // Refreshes the list as the screen stops, using the inherited refreshList.
        refreshList();
    }
}
