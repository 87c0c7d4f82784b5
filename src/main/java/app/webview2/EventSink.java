/*
 * Callback pair for reporting an event or an error with a resource id.
 */
package app.webview2;

public interface EventSink {

	void logEvent(String fbInit, int resId);
	void recordError(String s, int resId);
	
}
