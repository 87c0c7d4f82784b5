/*
 * Shows the app settings screen with two toggles, quickdraw and card auto-brightness, under a
 * general header. The presenter is made in onCreate. onViewCreated fills in the row text, asks the
 * presenter to push the stored toggle states into the switches and only then attaches the
 * listeners. Each toggle change goes to the presenter, which logs it and stores the new value.
 */
package app.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;

import app.base.NativeActionHandler;
import app.ui.binding.ThreeViewBinding;

import androidx.databinding.DataBindingUtil;

public class AppSettingsFragment extends NativeActionHandler implements SettingsView {

    private SettingsPresenter presenter;
    /**
     * The field listeners call into presenter, which exists from onCreate onward, before any view
     * is built.
     */
    private CompoundButton.OnCheckedChangeListener quickdrawListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            presenter.setQuickdraw(isChecked);
        }
    };
    private CompoundButton.OnCheckedChangeListener autoBrightnessListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    presenter.setAutoBrightness(isChecked);
                }
            };

    private ThreeViewBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView, so it is ready by the time onViewCreated and the listeners
        // use it.
        presenter = new SettingsPresenter(new SettingsDependencies(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = (ThreeViewBinding) DataBindingUtil.inflate(inflater, R.layout.app_settings_screen, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.logScreenView();
        onReturnedTo();
        bindGeneralHeader();
        bindQuickdrawRow();
        bindAutoBrightnessRow();
        // Initial states are set before the listeners are attached, so loading stored values does
        // not log events or write preferences back.
        presenter.refreshToggles();
        bindListeners();
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void setQuickdrawChecked(boolean quickdrawEnabled) {
        // The lastView row of the binding is the quickdraw toggle.
        binding.lastView.toggleSwitch.setChecked(quickdrawEnabled);
    }

    @Override
    public void setAutoBrightnessChecked(boolean autoBrightnessEnabled) {
        // The firstView row is the auto-brightness toggle.
        binding.firstView.toggleSwitch.setChecked(autoBrightnessEnabled);
    }

    @Override
    public void onReturnedTo() {
        // Requires the host to be a MainScreenActivity for the title and toolbar calls.
        super.onReturnedTo();
        ((MainScreenActivity) getActivity()).updateTitle("App Settings");
        ((MainScreenActivity) getActivity()).setToolbarBack();
        ((MainScreenActivity) getActivity()).setToolbarNavigation();
    }

    private void bindQuickdrawRow() {
        binding.lastView.titleText.setText("Quickdraw");
        binding.lastView.subtitleText.setText("Show Valterix QR code on startup.");
    }

    private void bindGeneralHeader() {
        // middleView carries only the section label.
        binding.middleView.labelText.setText("GENERAL");
    }

    private void bindAutoBrightnessRow() {
        binding.firstView.titleText.setText("Card Auto-Brightness");
        binding.firstView.subtitleText.setText("Automatically increase screen brightness to improve"
                + " scanning on zoom card view.");
    }

    private void bindListeners() {
        // The listeners stay on the switches for the view's life, so any later setChecked call
        // would also reach the presenter.
        binding.lastView.toggleSwitch.setOnCheckedChangeListener(quickdrawListener);
        binding.firstView.toggleSwitch.setOnCheckedChangeListener(autoBrightnessListener);
    }
}
