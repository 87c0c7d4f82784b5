package app.myplaces;

import app.base.NativeActionListener;
import app.establishment.MerchantProgramFragment;

/**
 * showError, which the presenter calls, comes from NativeActionListener.
 */
public interface MyPlacesView extends NativeActionListener {
    void showMyPlaces();

    void openFragment(MerchantProgramFragment newInstance);

    void showForceUpdate(String opId, String tempData);
}
