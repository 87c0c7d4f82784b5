/*
 * Receives the signal that both of ProfileUpdater's server syncs have finished.
 */
package account.profile.update;

public interface FirebaseUpdateCallback {
    void onUpdateComplete();
}
