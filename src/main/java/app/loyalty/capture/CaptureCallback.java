/*
 * Declares an empty class with no fields or methods, so its instances hold no state.
 */
package app.loyalty.capture;

public class CaptureCallback {

}
