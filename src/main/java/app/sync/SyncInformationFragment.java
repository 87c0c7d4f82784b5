/*
 * Shows a static sync information screen. onCreateView inflates the layout, logs the screen view,
 * sets the title and the host's toolbar and back icon, and then initViews fills in the description
 * and tints the scroll view's overscroll.
 */
package app.sync;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.base.NativeActionHandler;
import app.util.UiUtils;

import java.util.Objects;

public class SyncInformationFragment extends NativeActionHandler {

    public final void initViews(View view) {
        ((TextView)view.findViewById(R.id.tvText3)).
                setText(getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.sync_learnMoreDesc));
        ParallaxScrollView parallaxScrollView = (ParallaxScrollView) view.findViewById(R.id.paralexScrollView);
        // Uses getContext() twice, so it needs the fragment to be attached.
        UiUtils.applyOverscrollTint(getContext(),parallaxScrollView,ContextCompat.getColor(getContext(), R.color.digital_blue));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = DataBindingUtil.inflate(inflater, R.layout.sync_information_screen, container, false).getRoot();

        ValterixApplication.logScreenView(getActivity(), "Sync Information", SyncInformationFragment.class.getSimpleName());
        setScreenTitle(getResources().getString(R.string.syncinformation_title));
        ((MainScreenActivity) Objects.requireNonNull(getActivity())).setToolbarColor(R.color.white);
        ((MainScreenActivity) getActivity()).setToolbarForProfile();
        ((MainScreenActivity) getActivity()).setBackIconForState(0);
        // Runs after the toolbar setup, on the inflated but not yet attached view.
        initViews(view);
        return view;
    }

    @Override
    public void onPause() {
        // This and onStop only delegate to super.
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
