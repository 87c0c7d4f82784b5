/*
 * Appends the app's standard query parameters to web URLs. The two appendParamsWithOpId variants
 * build a JSON object with the session id, account, app tag, app id and object key, and encode it
 * through ResponseDecoder as the data parameter. They then add the patron, auth, location, opid,
 * app version and OS version parameters. appendQuery and appendPair add arbitrary key-value pairs
 * instead.
 */
package app.webview;

import android.os.Build;

import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.net.api.ApiClient;
import app.parse.ResponseDecoder;
import app.util.UiUtils;
import common.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlParamsBuilder {

    /**
     * Delegates with an opid of 0.
     */
    public String appendParams(String url, long accountId, String patronId) {
        return appendParamsWithOpId(url, accountId, patronId, 0);
    }


    public String appendParamsWithOpId(String url, long accountId, String patronId, long opId) {
        //utility
        //append parmas
        try {
            JSONObject json = new JSONObject();

            json.put(MainScreenActivity.SPREEDLY_KEY, ValterixApplication.userSession.getFirebaseId());
            json.put(MainScreenActivity.BUSINESS_REF_KEY, accountId);
            json.put(MainScreenActivity.DEVICE_NAME_KEY, getAppTag());
            json.put(ApiClient.appIdParam, getAppId());
            json.put(MainScreenActivity.OBJECT_KEY, MainScreenActivity.accountKey);

            // The JSON text is encoded by ResponseDecoder before it is put into the URL. The other
            // values are appended as given.
            String jsonData = new ResponseDecoder().encode(json.toString());

            String data = "data=" + jsonData;
            String patronParam = MainScreenActivity.PATRON_PARAM + "=" + patronId;
            String authParam = MainScreenActivity.AUTH_PARAM + "=" + MainScreenActivity.AUTH_VALUE;
            // Adds the saved coordinates, opid, app version name and Build.VERSION.SDK_INT. For
            // example, on SDK 33 the URL ends in "&ov=33".
            String opIdParam = MainScreenActivity.latKey + "=" + ValterixApplication.savedDoubleFirst +
                    "&long=" + ValterixApplication.savedDoubleSecond + "&opid=" + opId + "&av=" + UiUtils.getAppVersionName() + "&ov=" + Build.VERSION.SDK_INT;

            String resultUrl;
            // Picks the separator. With "h/p?" the parameters follow directly, with "h/p?x=1" they
            // start with "&", and with "h/p" they start with "?".
            if (url.endsWith("&") || url.endsWith("?")) {
                resultUrl = url + data + "&" + patronParam + "&" + authParam + "&" + opIdParam;
            } else if (url.contains("?")) {
                resultUrl = url + "&" + data + "&" + patronParam + "&" + authParam + "&" + opIdParam;
            } else {
                resultUrl = url + "?" + data + "&" + patronParam + "&" + authParam + "&" + opIdParam;
            }

            Logger.info("~web url with appended data-", resultUrl);

            url = resultUrl;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return url;
    }


    /**
     * Same as appendParamsWithOpId, but opid is passed as text. WebViewController passes the
     * bundle's string value here.
     */
    public String appendParamsWithOpIdText(String url, long accountId, String patronId, String opIdPar) {
        //utility
        //append parmas
        try {
            JSONObject json = new JSONObject();

            json.put(MainScreenActivity.SPREEDLY_KEY, ValterixApplication.userSession.getFirebaseId());
            json.put(MainScreenActivity.BUSINESS_REF_KEY, accountId);
            json.put(MainScreenActivity.DEVICE_NAME_KEY, getAppTag());
            json.put(ApiClient.appIdParam, getAppId());
            json.put(MainScreenActivity.OBJECT_KEY, MainScreenActivity.accountKey);

            String jsonData = new ResponseDecoder().encode(json.toString());

            String data = "data=" + jsonData;
            String patronParam = MainScreenActivity.PATRON_PARAM + "=" + patronId;
            String authParam = MainScreenActivity.AUTH_PARAM + "=" + MainScreenActivity.AUTH_VALUE;
            String opIdParam = MainScreenActivity.latKey + "=" + ValterixApplication.savedDoubleFirst +
                    "&long=" + ValterixApplication.savedDoubleSecond + "&opid=" + opIdPar + "&av=" + UiUtils.getAppVersionName() + "&ov=" + Build.VERSION.SDK_INT;
            String resultUrl;
            if (url.endsWith("&") || url.endsWith("?")) {
                resultUrl = url + data + "&" + patronParam + "&" + authParam + "&" + opIdParam;
            } else if (url.contains("?")) {
                resultUrl = url + "&" + data + "&" + patronParam + "&" + authParam + "&" + opIdParam;
            } else {
                resultUrl = url + "?" + data + "&" + patronParam + "&" + authParam + "&" + opIdParam;
            }

            Logger.info("~web url with appended data-", resultUrl);

            url = resultUrl;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return url;
    }


    /**
     * Add a param with empty account reference code
     */
    public String appendParamsDefault(String url, String patronId) {
        //utility
        return appendParamsWithOpId(url, 0, patronId, 0);
    }

    /**
     * Add a variable amount of parameters, accepts a Java map object
     */
    public String appendQuery(String url, Map<String, String> params) {
        //utility
        //append parmas
        if (url != null && url.trim().length() > 0) {
            // A null or blank url is returned as it is. Otherwise the URL is trimmed before pairs
            // are added.
            StringBuilder stringBuider = new StringBuilder(url.trim());
            for (String key : params.keySet()) {
                String value = params.get(key);
                appendPair(stringBuider, key, value);
            }

            String resultUrl = stringBuider.toString();
            url = resultUrl;
        }
        return url;
    }

    public final void appendPair(StringBuilder url, String key, String value) {
        // If the URL has no "?", one is added, and then "&" is added unless the URL already ends
        // with one. For example, "h" plus k=v becomes "h?&k=v".
        if (!url.toString().contains("?")) {
            url.append("?");
        }
        if (!url.toString().endsWith("&")) {
            url.append("&");
        }
        url.append(key);
        url.append("=");
        url.append(value);
    }

    public String getAppId() {
        return ApiClient.getAppId();
    }

    public String getAppTag() {
        return ApiClient.getAppTags();
    }
}
