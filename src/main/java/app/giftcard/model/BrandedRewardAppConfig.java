/*
 * Reads display settings for a branded reward image from a JSON object, falling back to fixed
 * defaults when the object or a single key is absent.
 */
package app.giftcard.model;

import java.io.Serializable;

import org.json.JSONObject;

import app.util.UiUtils;

public class BrandedRewardAppConfig implements Serializable {
    public int backgroundColor;
    public double aspectRatio;
    public String imageAlignment;
    public String contentScale;

    /**
     * Delegating with null takes the else branch: background -1, aspect ratio -1, alignment center
     * and scale auto.
     */
    public BrandedRewardAppConfig() {
        this(null);
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getContentScale() {
        return contentScale;
    }

    public String getImageAlignment() {
        return imageAlignment;
    }

    public BrandedRewardAppConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Unlike the other keys, this one gets no explicit fallback here; a missing key
            // reaches UiUtils.parseColor through optString's own default.
            backgroundColor = UiUtils.parseColor(jsonObject.optString("backgroundcolor"));
            aspectRatio = jsonObject.optDouble("aspectratio", -1);
            imageAlignment = jsonObject.optString("imagealignment", "center");
            contentScale = jsonObject.optString("contentscale", "auto");
        } else {
            backgroundColor =  -1;
            aspectRatio = -1;
            imageAlignment = "center";
            contentScale = "auto";
        }
    }
}
