/*
 * Base pager adapter that records each fragment FragmentStatePagerAdapter creates in fragments by
 * position and drops it when destroyed, so subclasses can reach live pages in refreshFragment and
 * selectFragment.
 */
package app.loyalty.qrcards;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class PrepaidPagerBase extends FragmentStatePagerAdapter {

	/**
	 * Holds only currently instantiated pages; any other position reads as null.
	 */
	public final SparseArray<Fragment> fragments = new SparseArray<>();

	public PrepaidPagerBase(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Page 0 is never refreshed here. Index 0 refreshes only page 1, and index 2 with five pages
	 * refreshes pages 1, 2 and 3.
	 */
	public void refreshAdjacent(int index) {
		// If not at the first position of course...
		if (index - 1 > 0)
			refreshFragment(index - 1);

		if (index > 0)
			refreshFragment(index);

		// Has space for at least 1 more card?
		if (index < getCount() - 1)
			refreshFragment(index + 1);
	}

	public abstract void refreshFragment(int index);

	public void clearCallbacks() {
		// Do nothing. To be overridden
	}

	/**
	 * Called when the page at 'index' becomes the selected page
	 */
	public abstract void selectFragment(int index);

	public boolean isUnset(long val) {
		return val == -1;
	}

	/**
	 * The literal text "null" also counts as blank.
	 */
	public boolean isBlank(String string) {
		return string == null || string.trim().length() <= 0
				|| "null".equals(string);
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position,
                      final Object arg2) {
		super.destroyItem(container, position, arg2);
		fragments.remove(position);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		final Object o = super.instantiateItem(container, position);

		if (o != null) {
			try {
				Fragment f = (Fragment) o;
				fragments.put(position, f);
			} catch (Exception e) {}
		}

		return o;
	}

}
