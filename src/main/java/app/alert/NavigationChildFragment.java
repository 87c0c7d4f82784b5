/*
 * Abstract base for tab fragments that must implement onRefreshContent.
 */
package app.alert;

import androidx.fragment.app.Fragment;

public abstract class NavigationChildFragment extends Fragment {
    public abstract void onRefreshContent();

    public void onSwitchedTo() {

    }
}
