/*
 * Untitled dialog that offers to open the other-card form. Taps go to the presenter: the action
 * button confirms, which opens the form and closes the dialog, while tapping the title text
 * cancels and only closes it. The presenter calls back through PopupListener, so closing and
 * navigation stay in this fragment.
 */
package app.loyalty.popup;

import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;

import app.ui.binding.IconButtonBinding;

public class PopupFragment extends DialogFragment implements View.OnClickListener, PopupListener
{
    public PopupPresenter presenter;
    public IconButtonBinding binding;

    public static PopupFragment newInstance()
    {
        return new PopupFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // style 1: dialog without title
        setStyle(1, 0);
        presenter = new PopupPresenter(this, new PopupModel());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The binding is kept so onViewCreated and onClick can reach its views.
        binding = (IconButtonBinding) DataBindingUtil.inflate(inflater, R.layout.loyalty_card_popup, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        binding.actionButton.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        // Adds this dialog through a plain fragment transaction under the given tag.
        manager.beginTransaction().add(this, tag).commit();
    }

    @Override
    public void onClick(View view)
    {
        // Views are compared by identity with the bound ones registered in onViewCreated.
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
        dismiss();
    }

    @Override
    public void openCardForm()
    {
        ((MainScreenActivity) getActivity()).openOtherCardScreen();
    }
}
