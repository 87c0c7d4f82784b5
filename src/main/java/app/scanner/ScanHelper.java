/*
 * Classifies scanned strings and pulls payload JSON out of them. A payload starts with the
 * RXH~RPAY~ prefix; an embedded payload has that prefix right after data=. parsePayload reads the
 * third ~-separated token as JSON, passing embedded ones through ApiClient.decryptString first.
 * isOwnSiteUrl compares a scan's host with one fixed host.
 */
package app.scanner;

import app.net.api.ApiClient;
import app.parse.ResponseDecoder;
import app.screen.flow.ScreenDataParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.net.URISyntaxException;

public class ScanHelper extends ScreenDataParser {

    public final ResponseDecoder urlChecker;

    public ScanHelper() {
        urlChecker = new ResponseDecoder();
    }

    public JSONObject parsePayload(String string) {
        // The whole string is split, so "x?data=RXH~RPAY~abc" gives "x?data=RXH", "RPAY", "abc",
        // and any later tokens are dropped.
        String[] tokens = string.split("~");

        if (tokens.length > 2 && tokens[2].length() > 0) {
            try {
                // a bare payload holds plain JSON, one embedded in a URL is decoded first
                return isPayload(string) ? new JSONObject(tokens[2]) : new JSONObject(ApiClient.decryptString(tokens[2]));
            } catch (JSONException e) { e.printStackTrace(); }
        }

        return null;
    }

    public boolean isEmbeddedPayload(String scan) {
        if (scan != null && scan.length() > 0) {
            String[] array = scan.split("data=");

            return array.length > 1 && array[1].startsWith("RXH~RPAY~");
        }
        else {
            return false;
        }
    }

    public boolean isPayload(String str) {
        return str != null && str.length() > 0 && str.startsWith("RXH~RPAY~");
    }

    public boolean isOwnSiteUrl(String url) {
        return "www.scanapp.example".equalsIgnoreCase(hostOf(url.trim()));
    }

    /**
     * Adds an http scheme when there is no host, so bare hosts still parse; malformed input yields
     * null, which never matches.
     */
    private static String hostOf(String url) {
        try {
            URI uri = new URI(url);
            if (uri.getHost() == null) uri = new URI("http://" + url);
            return uri.getHost();
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
