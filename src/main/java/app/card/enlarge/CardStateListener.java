package app.card.enlarge;

public interface CardStateListener {

    /**
     * Reports whether the page now shows its back; the parent uses this for the close button.
     */
    void onFlippedChanged(boolean flipped);

    /**
     * Update our state when details are shown or hidden.
     *
     * @param shown is true when the details are shown for this fragment.
     */
    void onDetailsShownChanged(boolean shown);

    /**
     * Reports a navigation request back to the parent fragment, which decides
     * where to go based on the status.
     *
     * @param status is the new status for our prepaid card processing.
     */
    void onNavigate(int status);

    void onPageRequested(int position);
}
