package app.loyalty.qrcards;

import app.base.NativeActionHandler;

/**
 * Page of the prepaid cards pager, told when it becomes visible
 */

public class PrepaidPageFragment extends NativeActionHandler {

	/**
	 * User is currently viewing the fragment
	 * (by swiping or FragmentManager 'switching')
	 */
	public void onVisible() {}
}
