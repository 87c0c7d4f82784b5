package app.cards;

import c.p.p;
import c.p.w;

public class LoadingViewModel extends w {
    /**
     * The getter returns this same field, so every caller shares one holder.
     */
    public p<Boolean> loadingState = new p<>();

    public final p<Boolean> getLoadingState() {
        return loadingState;
    }
}
