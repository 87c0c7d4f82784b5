package app.loyalty.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import c.m.d.c_2;
import c.m.d.m_2;

import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;

import app.ui.binding.IconButtonBinding;

public class PopupFragment extends c_2 implements View.OnClickListener, PopupListener
{
    public PopupPresenter presenter;
    public IconButtonBinding binding;

    public static PopupFragment newInstance()
    {
        PopupFragment fragment = new PopupFragment();
        return fragment;
    }

    @Override
    public void b8(Bundle savedInstanceState)
    {
        super.b8(savedInstanceState);
        // style 1: dialog without title
        D9(1, 0);
        // Presenter is created here, so clicks before this point would find it null.
        presenter = new PopupPresenter(this, new PopupModel());
    }

    @Override
    public View f8(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = (IconButtonBinding) c.l.f_2.f(inflater, R.layout.loyalty_card_popup, container, false);
        return binding.C();
    }

    @Override
    public void A8(View view, Bundle savedInstanceState)
    {
        super.A8(view, savedInstanceState);
        // The action button confirms, and the title text acts as the cancel target.
        binding.actionButton.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
    }

    @Override
    public void F9(m_2 manager, String tag)
    {
        manager.j().e(this, tag).k();
    }

    @Override
    public void onClick(View view)
    {
        // Identity checks against the bound views; any other view does nothing.
        if (view == binding.actionButton)
        {
            presenter.onConfirm();
        }
        else if (view == binding.titleText)
        {
            presenter.onCancel();
        }
    }

    @Override
    public void onDismissRequested()
    {
        w9();
    }

    /**
     * Casts the host, so this popup must be shown inside MainScreenActivity.
     */
    @Override
    public void openCardForm()
    {
        ((MainScreenActivity) a7()).openOtherCardScreen();
    }
}
