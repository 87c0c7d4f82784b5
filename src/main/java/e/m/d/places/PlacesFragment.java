package e.m.d.places;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.util.UserLocation;
import com.valterix.ui.ValterixViewPager;

import app.alert.TabbedFragment;
import app.cards.CardFeedFragment;
import e.m.d.places.allplaces.AllPlacesFragment;
import app.myplaces.MyPlacesScreenFragment;
import app.screen.flow.ScreenController;
import app.util.Labels;
import app.util.UiUtils;

import java.util.Objects;

/**
 * Hosts the "All Places" and "My Places" pages in a pager. Lifecycle and message callbacks go only
 * to the page of the active tab; the other page gets nothing.
 */
public class PlacesFragment extends TabbedFragment
{
	//region Fields
	public final AllPlacesFlags allPlacesFlags = new AllPlacesFlags();

	// Set when the "My Places" tab should be selected although the launch bundle names no location.
	public static boolean pendingInitialTab;

	// True if the "All Places" tab (native or web view) should be displayed -- otherwise, only "My Places"
	// will be displayed, and the tab control will be hidden.
	public boolean allPlacesEnabled;

	public UserLocation userLocation;
	public MyPlacesScreenFragment myPlacesFragment;
	public AllPlacesFragment allPlacesFragment;
	public ValterixViewPager viewPager;

	/**
	 * Set together with hasPendingBundle. The flag, not a null check, marks a queued bundle, so a
	 * null bundle can be queued too.
	 */
	public Bundle pendingBundle;
	public boolean hasPendingBundle;
	public final Handler handler = new Handler();
	//endregion

	private void refreshCurrentFragment()
	{
		// Returns 0 before setupTabs has run, so nothing is refreshed until the pager exists.
		int tabType = getActiveTabType();

		if (tabType == TAB_ALL_PLACES)
		{
			final AllPlacesFragment page = allPlacesFragment;
			if (page != null)
			{
				// Unloading before loading makes the page rebuild rather than keep its old
				// content.
				page.unloadAllPlaces();
				page.reloadAllPlaces();
			}
		}
		else if (tabType == TAB_MY_PLACES)
		{
			final MyPlacesScreenFragment page = myPlacesFragment;
			if (page != null)
			{
				page.showMyPlaces();
				page.loadMyPlaces();
			}
		}
	}

	@Override
	public void onScreenResume()
	{
		MainScreenActivity main = (MainScreenActivity) getActivity();
		if (main == null)
			return;

		((MainScreenActivity) getActivity()).updateTitle(Labels.places);

		int tabType = getActiveTabType();

		if (tabType == TAB_ALL_PLACES)
		{
			final AllPlacesFragment page = allPlacesFragment;
			if (page != null)
			{
				page.onScreenResume();
			}
		}
		else if (tabType == TAB_MY_PLACES)
		{
			final MyPlacesScreenFragment page = myPlacesFragment;
			if (page != null)
			{
				page.onScreenResume();
			}
		}

		main.refreshNavigation();

		// Each call posts its own refresh and calls are not combined, so onStart followed by
		// onScreenResume queues two refreshes.
		scheduleRefresh();

		main.setBackIconForState(0);
		main.refreshToolbar();
	}

	public final void scheduleRefresh()
	{
		// Refresh the current page after a short delay.
		handler.postDelayed(this::refreshCurrentFragment, 50);
	}

	@Override
	public void onStopChild() {
	    super.onStopChild();

	    int tabType = getActiveTabType();

	    if (tabType == TAB_ALL_PLACES)
	    {
	        CardFeedFragment page = allPlacesFragment;
	        if (page != null)
	            page.onStopChild();
	    }
	    else if (tabType == TAB_MY_PLACES)
	    {
	        CardFeedFragment page = myPlacesFragment;
	        if (page != null)
	            page.onStopChild();
	    }
	}

	@Override
	public void handleUrlCode(String url) {
		ScreenController.openPanel(url, this, "onload");
	}

	@Override
	public void onScreenPause()
	{
		// Only the active page is unloaded; the other page keeps whatever it had loaded.
		int tabType = getActiveTabType();
		if (tabType == TAB_ALL_PLACES)
		{
		    final AllPlacesFragment page = allPlacesFragment;
		    if (page != null)
		    {
		        page.unloadAllPlaces();
		    }
		}
		else if (tabType == TAB_MY_PLACES)
		{
		    final MyPlacesScreenFragment page = myPlacesFragment;
		    if (page != null)
		    {
		        page.showMyPlaces();
		    }
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must exist before setupTabs, because the tab listener calls it on every tab selection.
		userLocation = new UserLocation(getActivity(), null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
	{
		MainScreenActivity mainActivity = (MainScreenActivity) getActivity();
		Objects.requireNonNull(mainActivity).refreshToolbar();
		mainActivity.updateTitle(Labels.places);

		ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.places_screen_fragment, container, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Read before setupTabs because getTabType and the adapter's page count both depend on it.
		allPlacesEnabled = allPlacesFlags.isAllPlacesEnabled(ValterixApplication.sessionManager);
		setupTabs(view);

		// Deliver a bundle that arrived before the "My Places" page existed.
		if (hasPendingBundle)
		{
			// deliverBundle queues the bundle again if the "My Places" page is still null at this
			// point.
			Bundle queued = pendingBundle;
			pendingBundle = null;
			hasPendingBundle = false;
			deliverBundle(queued);
		}

		((MainScreenActivity) Objects.requireNonNull(getActivity())).setBackIconForState(0);
		// Null arguments do nothing.
		handleLaunchBundle(getArguments());
	}

	@Override
	public void onStart()
	{
		super.onStart();

		MainScreenActivity act = (MainScreenActivity)getActivity();
		String selectedsection = Objects.requireNonNull(act).getCurrentSection();

		if (selectedsection.equalsIgnoreCase(Labels.places))
		{
			scheduleRefresh();
		}
	}

	public void handleLaunchBundle(Bundle launchBundle)
	{
	    // Wait 100 ms, then switch to the selected tab (if any).
		if (launchBundle != null)
		{
			// 100 ms is later than the 50 ms selectFirstTab post, so the launch tab is chosen
			// after the default first tab and not overwritten by it.
			new Handler().postDelayed(() -> applyInitialTab(launchBundle), 100);
		}
	}

	public void deliverBundle(Bundle bundle)
	{
		// Needs both the page and an attached activity. Otherwise only the latest bundle is kept,
		// and an earlier queued one is replaced.
		if (myPlacesFragment != null && getActivity() != null)
		{
			myPlacesFragment.deliverBundle(bundle);
		}
		else
		{
			hasPendingBundle = true;
			pendingBundle = bundle;
		}
	}

	@Override
	public void onReady()
	{
		int tabType = getActiveTabType();

		if (tabType == TAB_ALL_PLACES)
		{
			final AllPlacesFragment page = allPlacesFragment;
			if (page != null)
				page.onReady();
		}
		else if (tabType == TAB_MY_PLACES)
		{
			final MyPlacesScreenFragment page = myPlacesFragment;
			if (page != null)
				page.onReady();
		}
	}

	@Override
	public void onItemChanged(String message, int msgtype)
	{
		int tabType = getActiveTabType();

		if (tabType == TAB_ALL_PLACES)
		{
			final AllPlacesFragment page = allPlacesFragment;
			if (page != null)
				page.onItemChanged(message,msgtype);
		}
		else if (tabType == TAB_MY_PLACES)
		{
			final MyPlacesScreenFragment page = myPlacesFragment;
			if (page != null)
				page.onItemChanged(message,msgtype);
		}
	}

	// ----- Tab selection -----

	private static final int TAB_ALL_PLACES         = 1;
	/**
	 * Tab type 0 means no pager exists yet. All forwarding methods then do nothing.
	 */
	private static final int TAB_MY_PLACES          = 2;

	/** Return the tab type of the current page (for example, TAB_ALL_PLACES), or 0 if there is no pager yet. */
	public int getActiveTabType()
	{
		// When the pager is missing, forwarding callbacks reach no page.
		return viewPager != null ? getTabType(viewPager.getCurrentItem()) : 0;
	}

	/** Return the tab type for the requested tab position. */
	public int getTabType(int position)
	{
		// With All Places enabled, position 0 is All Places and 1 is My Places. When disabled,
		// position 0 is My Places. Any position other than 0 always maps to My Places.
		if (position == 0 && allPlacesEnabled)
			return TAB_ALL_PLACES; // first position and all places is present
		else
			return TAB_MY_PLACES; // anything not first or all places not present
	}

	/**
	 * Set up the tab layout, the view pager and its adapter in this screen.
	 *
	 * @param view Current screen's view.
	 */
	public final void setupTabs(View view)
	{
		TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tlPlacesTab);
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

		viewPager = (ValterixViewPager) view.findViewById(R.id.vpPlacesPager);
		// Swiping is off, so pages change only through the tabs or setCurrentItem.
		viewPager.setPagingEnabled(false);
		tabLayout.setupWithViewPager(viewPager);
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
		{
			@Override
			public void onTabSelected(TabLayout.Tab tab)
			{
				userLocation.requestLastLocation(getActivity(), false);

				// Keeps the pager in step when a tab is tapped.
				viewPager.setCurrentItem(tab.getPosition());

				int tabType = getTabType(tab.getPosition());
				if (tabType == TAB_ALL_PLACES)
				{
				    if (allPlacesFragment != null)
					    allPlacesFragment.resetAllPlaces();
				}
				else if (tabType == TAB_MY_PLACES)
				{
				    if (myPlacesFragment != null)
					    myPlacesFragment.refreshScreen();
				}
	        }

	        @Override
	        public void onTabUnselected(TabLayout.Tab tab) { /*Required by Android*/ }

	        @Override
	        public void onTabReselected(TabLayout.Tab tab) { /*Required by Android*/ }
	    });

		// If the "All Places" tab (native or web view) and "My Places" tab are available, set the
		// TabAdapter to display them. Otherwise, hide the tab control and display only
		// "My Places".

		FragmentPagerAdapter adapter;
		if (allPlacesEnabled)
		{
			// Count must match getTabType: 2 pages with All Places, 1 without.
			adapter = new TabAdapter(getChildFragmentManager(), 2);
		}
		else
		{
			// With a single page the tab strip has nothing to choose between, so it is hidden.
			tabLayout.setVisibility(View.GONE);
			adapter = new TabAdapter(getChildFragmentManager(), 1);
		}

		viewPager.setAdapter(adapter);

		//-- Select first tab after a short delay to ensure the view pager is set up.
		viewPager.postDelayed(this::selectFirstTab, 50);

		applyTabFont(tabLayout);
	}

	/** Select the first tab of this fragment. */
	private void selectFirstTab()
	{
		viewPager.setCurrentItem(0);
	}

	/** Select the tab named in the launch bundle, or the pending initial tab if the bundle names none. */
	private void applyInitialTab(final Bundle launchBundle)
	{
		// Check the launch bundle for a location that corresponds to an available tab.
		String bundlePlace = launchBundle.getString(MainScreenActivity.EXTRA_PAGE, "");
		// The "" default covers a missing key. The null check covers a key that is present but
		// holds null.
		if (bundlePlace != null && bundlePlace.length() > 0)
		{
			// "ALLPLACES" in any case selects position 0 only when that tab exists; otherwise the
			// selection stays as it is. Any other non-empty value selects My Places: position 1
			// with two tabs, 0 with one.
			if (bundlePlace.equalsIgnoreCase("ALLPLACES"))
			{
				if (allPlacesEnabled)
				{
					viewPager.setCurrentItem(0);
				}
			}
			else if (allPlacesEnabled)
			{
				viewPager.setCurrentItem(1);
			}
			else
			{
				viewPager.setCurrentItem(0);
			}
		}
		// Otherwise select "My Places" if that was requested.
		else if (pendingInitialTab)
		{
			if (allPlacesEnabled)
				viewPager.setCurrentItem(1);
			else
				viewPager.setCurrentItem(0);
			// Cleared only here, after use, so the static request survives until a launch bundle
			// without a page name is applied.
			pendingInitialTab = false;
		}

		// Clear the arguments once they have been processed.
		if (UiUtils.isActivityResumed(getActivity()))
			setArguments(null);
	}

	/**
	 * Page count is fixed at construction; getTabType decides which page each position holds.
	 */
	public class TabAdapter extends FragmentPagerAdapter
	{
		public final int count;

		public TabAdapter(FragmentManager fm, int count)
	    {
	        super(fm);
			this.count = count;
	    }

	    @Override
	    public CharSequence getPageTitle(int position)
	    {
		    int tabType = getTabType(position);

		    String tabLabel;
		    if (tabType == TAB_ALL_PLACES)
		    {
		    	tabLabel = "ALL PLACES";
		    }
		    else
		    {
		    	tabLabel = "MY PLACES";
	    	}
            return tabLabel;
	    }
	    
	    @Override
	    public Fragment getItem(int position)
	    {
	    	Fragment page;

		    int tabType = getTabType(position);
		    if (tabType == TAB_ALL_PLACES)
		    {
		    	// The field is set only here, so it refers to the page getItem most recently
		    	// created.
		    	page = (allPlacesFragment = new AllPlacesFragment());
		    }
		    else
		    {
			    page = (myPlacesFragment = new MyPlacesScreenFragment());
		    }

		    // Both pages receive the parent's arguments, so they see the same launch bundle.
		    page.setArguments(PlacesFragment.this.getArguments());
	        return page;
	    }

	    @Override 
	    public int getCount()
		{
	          return count;
	    }
	}
}
