// Stand-in for the network part of Stripe (stripe-android 12.1.0 is served, but its requests go to
// the Stripe payment network, which is not reached here). It takes the place of the SDK's
// StripeApiRequestExecutor and sends each Stripe API request, as JSON, to the local backend's
// replacement of the Stripe API ({valterix.backend.url}/stripe/v1/...), which creates card
// PaymentMethods as Stripe's test mode does; the SDK reads the reply as Stripe's.
package com.stripe.android;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.stripe.android.exception.APIConnectionException;

import org.json.JSONObject;

public final class StripeApiRequestExecutor implements ApiRequestExecutor {

    public StripeApiRequestExecutor(Logger logger) {
    }

    public StripeApiRequestExecutor(Logger logger, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
    }

    public StripeApiRequestExecutor() {
    }

    @Override
    public StripeResponse execute(ApiRequest request) throws APIConnectionException {
        try {
            String path = new URL(request.getUrl()).getPath();
            String backend = System.getProperty("valterix.backend.url", "http://127.0.0.1:8765").replaceAll("/$", "");
            HttpURLConnection http = (HttpURLConnection) new URL(backend + "/stripe" + path).openConnection();
            http.setRequestMethod(request.getMethod().getCode());
            http.setRequestProperty("Content-Type", "application/json");
            Map<String, ?> params = request.getParams();
            if ("POST".equals(request.getMethod().getCode())) {
                http.setDoOutput(true);
                try (OutputStream out = http.getOutputStream()) {
                    out.write(new JSONObject(params == null ? Collections.emptyMap() : params).toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = http.getResponseCode();
            InputStream in = status < 400 ? http.getInputStream() : http.getErrorStream();
            String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new StripeResponse(status, body, Collections.<String, List<String>>emptyMap());
        } catch (Exception e) {
            throw new APIConnectionException("Stripe could not be reached: " + e.getMessage(), e);
        }
    }
}
