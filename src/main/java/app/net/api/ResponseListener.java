/*
 * Callback receiving a response body with its action and status codes.
 */
package app.net.api;

public interface ResponseListener {

    void onResponse(String jsonString, int actionCode, int statusCode);
}
