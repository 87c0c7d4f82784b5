/*
 * Holds a user's Instagram and Twitter handle names. Gson maps them to the JSON keys InstagramName
 * and TwitterName, and the presenter sets only the handles that changed.
 */
package app.profile.edit;

import com.google.gson.annotations.SerializedName;

public final class SocialHandles {
    @SerializedName("InstagramName")
    private String instagramName;
    @SerializedName("TwitterName")
    private String twitterName;

    public final String getInstagramName() {
        return this.instagramName;
    }

    public final void setInstagramName(String instagramName) {
        this.instagramName = instagramName;
    }

    public final String getTwitterName() {
        return this.twitterName;
    }

    public final void setTwitterName(String twitterName) {
        this.twitterName = twitterName;
    }
}
