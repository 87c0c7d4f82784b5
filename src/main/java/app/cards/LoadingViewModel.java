/*
 * Holds a loading flag as LiveData inside a ViewModel. The flag has no value until some caller
 * sets one.
 */
package app.cards;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class LoadingViewModel extends ViewModel {
    public MutableLiveData<Boolean> loadingState = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getLoadingState() {
        return loadingState;
    }
}
