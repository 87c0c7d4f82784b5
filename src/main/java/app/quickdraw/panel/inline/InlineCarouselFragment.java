/*
 * Fragment that shows one Card panel inside an inflated layout. newInstance stores the Card in its
 * arguments, onCreateView inflates the binding, and onViewCreated, which runs after it, reads the
 * Card back and adds the view built for it to leftPanel, so binding must already exist by then.
 * getPanelTitle reads the same stored Card.
 */
package app.quickdraw.panel.inline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.valterix.valterix.R;

import app.base.NativeActionHandler;
import app.giftcard.model.Card;
import app.ui.binding.AbstractPercentPanelBinding;
import common.Logger;

public class InlineCarouselFragment extends NativeActionHandler {

    public AbstractPercentPanelBinding binding;
    public Card panelVo;

    /**
     * The Card travels as a Serializable argument, so it comes back with the fragment's arguments
     * instead of living only in a field.
     */
    public static InlineCarouselFragment newInstance(Card panel) {
        InlineCarouselFragment fragment = new InlineCarouselFragment();
        Bundle args = new Bundle();
        args.putSerializable("OPTIONAL_PANEL_VO", panel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments or a Card, nothing is added and leftPanel stays empty.
        if(getArguments() != null) {
            panelVo = (Card) getArguments().getSerializable("OPTIONAL_PANEL_VO");
            if (panelVo != null) {
                View innerPanel = createItemView(panelVo);
                binding.leftPanel.addView(innerPanel);
            }
        }
    }

    /**
     * Returns an empty string, never null, before onViewCreated has read the Card or when the Card
     * has no title.
     */
    public String getPanelTitle() {
        if(panelVo != null && panelVo.getTitle() != null)
            return panelVo.getTitle();
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i("InlineCarosuelFragment", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.i("QuickDrawFragment", "onCreateView");
        binding = DataBindingUtil.inflate(inflater, R.layout.inline_carosuel_screen, container, false);
        return binding.getRoot();
    }
}
