/*
 * Supplies the ViewModelProvider with a PaymentViewModel built around the single PurchaseSummary
 * given at construction.
 */
package app.checkout.giftcard;

import app.cart.viewmodel.PaymentViewModel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

/**
 * Creates the payment view model for a purchase summary.
 */
public final class PaymentViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    public final PurchaseSummary experiment;

    public PaymentViewModelFactory(PurchaseSummary test) {
        super();
        Intrinsics.checkNotNullParameter(test, "test");
        experiment = test;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // The requested class is not checked. Every call returns a new PaymentViewModel cast to T,
        // so this factory serves only PaymentViewModel requests.
        return (T) new PaymentViewModel(experiment);
    }
}
