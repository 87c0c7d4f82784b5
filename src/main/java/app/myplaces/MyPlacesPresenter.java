/*
 * Drives the My Places screen. subscribe starts the places request with this presenter as its
 * callback, and onResponse then either refreshes the view or shows a mapped error. Pushed messages
 * arrive in one of two ways: as a Bundle handed to a MessageDispatcher bound to the view, or as a
 * raw string plus a type in handleIoTMessage, which refreshes the view or shows a force update
 * when the message targets "myplaces". Choosing a place copies its AccountInfo fields into a
 * Bundle for a MerchantProgramFragment, which the view opens.
 */
package app.myplaces;

import android.os.Bundle;

import com.valterix.valterix.activities.MainScreenActivity;

import app.base.MessageDispatcher;
import app.base.MessageTypeResolver;
import app.establishment.MerchantProgramFragment;
import app.giftcard.model.AccountInfo;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.util.MessageUtils;

/**
 * Presenter for the My Places screen. It passes itself as the ResponseListener, so API results
 * come back to onResponse.
 */
public final class MyPlacesPresenter implements ResponseListener {

    public final MyPlacesService myPlacesService;
    public final ErrorMessageParser errorMapper;
    public final MyPlacesView view;

    public MyPlacesPresenter(MyPlacesView view, MyPlacesService myPlacesService) {
        this.view = view;
        this.myPlacesService = myPlacesService;
        this.errorMapper = new ErrorMessageParser();
    }

    public void subscribe() {
        // Results arrive later in onResponse, where only request code 7 with a 2xx status leads to
        // a refresh.
        ApiClient.getMyPlaces(this);
    }

    public void runForceUpdate(Bundle data) {
        // A fresh dispatcher and resolver are built and bound to the view on every call, and the
        // Bundle is routed from there.
        new MessageDispatcher(view, new MessageTypeResolver()).dispatch(data);
    }


    public void handleIoTMessage(String message, int messageType) {
        // Only types 4 and 1 are handled; any other type falls through and is ignored.
        switch (messageType) {
            case 4:
                String opId = MessageUtils.getDalroRiaId(message);
                String location = MessageUtils.getLocation(message);
                String tempData = MessageUtils.getPayload(message);

                // Force-update messages aimed at other screens are dropped, so only a location
                // equal to "myplaces", ignoring case, reaches the view.
                if (location.equalsIgnoreCase("myplaces")) {
                    view.showForceUpdate(opId, tempData);
                }
                break;
            case 1:
                String apiName = myPlacesService.getApiName(message);
                // A "MyPlaces" message refreshes the list directly; an "DalroRia" message
                // does so only when its location type is "myplaces".
                if (apiName.equals("MyPlaces")) {
                    view.showMyPlaces();
                } else if (apiName.equals("DalroRia")) {
                    String dalroRiaType = MessageUtils.getLocationType(message);
                    // With the constant first, a null location type skips the refresh instead of
                    // being compared.
                    if ("myplaces".equalsIgnoreCase(dalroRiaType)) {
                        view.showMyPlaces();
                    }
                }
                break;
        }
    }

    public void openPlaceDetails(AccountInfo myPlacesVos) {
        Bundle bundle = new Bundle();
        // The account's user id becomes the merchant id argument; it goes through its string form
        // before being parsed back to a long.
        bundle.putLong(MainScreenActivity.merchantIdKey, Long.parseLong(String.valueOf(myPlacesVos.getUserId())));
        // In parseMyPlaces the zip code field is filled from the last-visited value and the last
        // name from the establishment name, so these arguments carry those values.
        bundle.putString(MainScreenActivity.zipCodeArg, myPlacesVos.getZipCode());
        bundle.putString("establishmentname", myPlacesVos.getLastName());
        bundle.putString(MainScreenActivity.firstNameArg, myPlacesVos.getFirstName());
        bundle.putInt(MainScreenActivity.loyaltyPointsArg, myPlacesVos.getLoyaltyPoints());
        bundle.putString(MainScreenActivity.avatarUrlKey, myPlacesVos.getAvatarUrl());

        MerchantProgramFragment merchantProgramFragment = new MerchantProgramFragment();
        merchantProgramFragment.setArguments(bundle);
        view.openFragment(merchantProgramFragment);
    }

    @Override
    public void onResponse(String verb, int requestCode, int statusCode) {
        // Success is judged by the decimal text starting with "2", so 200 or 201 take the success
        // branch while 404 or 500 take the error branch.
        String statusCodeValue = String.valueOf(statusCode);
        // 2xx status
        if (statusCodeValue.startsWith("2")) {
            switch (requestCode) {
                case 7:
                    // For a successful code 7, a non-null verb goes to evictCache, which saves it
                    // through PreferencesStore, before the list reloads; other successful request
                    // codes do nothing.
                    if (verb != null) {
                        myPlacesService.evictCache(verb);
                    }
                    view.showMyPlaces();
                    break;

            }
        } else {
            String errorMessage = errorMapper.getStatusErrorMessageFallback(statusCode, verb);
            // An empty mapped message suppresses the error display, so the parser can silence a
            // status by returning "".
            if (errorMessage.length() > 0) {
                view.showError(errorMessage);
            }
        }
    }

}
