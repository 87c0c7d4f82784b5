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

import c.l.f_2;

/**
 * Settings screen with two toggles. firstView is the auto-brightness row, middleView holds the
 * section header and lastView is the Quickdraw row.
 */
public class AppSettingsFragment extends NativeActionHandler implements SettingsView {

    private SettingsPresenter presenter;
    /**
     * Forwards every check change to the presenter, which logs it and saves it. The presenter must
     * exist before the toggle can fire.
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
    public void b8(Bundle savedInstanceState) {
        super.b8(savedInstanceState);
        // Created here because onViewCreated and both toggle listeners call into it.
        presenter = new SettingsPresenter(new SettingsDependencies(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = (ThreeViewBinding) f_2.f(inflater, R.layout.app_settings_screen, container, false);
        return binding.C();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.logScreenView();
        setupToolbar();
        bindGeneralHeader();
        bindQuickdrawRow();
        bindAutoBrightnessRow();
        // Stored values are pushed into the toggles before the listeners are attached. This way,
        // loading them does not log and re-save each preference as a user change.
        presenter.refreshToggles();
        bindListeners();
    }

    @Override
    public Activity getHostActivity() {
        return a7();
    }

    @Override
    public void setQuickdrawChecked(boolean quickdrawEnabled) {
        // Quickdraw lives in lastView, not firstView.
        binding.lastView.toggle.setChecked(quickdrawEnabled);
    }

    @Override
    public void setAutoBrightnessChecked(boolean autoBrightnessEnabled) {
        // Auto-brightness lives in firstView.
        binding.firstView.toggle.setChecked(autoBrightnessEnabled);
    }

    @Override
    public void setupToolbar() {
        // The host must be a MainScreenActivity, or these casts throw ClassCastException.
        super.setupToolbar();
        ((MainScreenActivity) a7()).updateTitle("App Settings");
        ((MainScreenActivity) a7()).setToolbarBack();
        ((MainScreenActivity) a7()).setToolbarNavigation();
    }

    private void bindQuickdrawRow() {
        binding.lastView.titleText.setText("Quickdraw");
        binding.lastView.subtitleText.setText("Show Valterix QR code on startup.");
    }

    private void bindGeneralHeader() {
        binding.middleView.headerText.setText("GENERAL");
    }

    private void bindAutoBrightnessRow() {
        binding.firstView.titleText.setText("Card Auto-Brightness");
        binding.firstView.subtitleText.setText("Automatically increase screen brightness to improve"
                + " scanning on zoom card view.");
    }

    private void bindListeners() {
        binding.lastView.toggle.setOnCheckedChangeListener(quickdrawListener);
        binding.firstView.toggle.setOnCheckedChangeListener(autoBrightnessListener);
    }
}
