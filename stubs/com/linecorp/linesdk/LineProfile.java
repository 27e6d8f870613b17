// Stand-in for the LINE SDK's LineProfile (not served by Maven Central): a LINE user's profile.
package com.linecorp.linesdk;

import android.net.Uri;

/**
 * Not Parcelable in this stub, unlike the LINE SDK's LineProfile.
 */
public class LineProfile {

    private final String userId;
    private final String displayName;
    private final Uri pictureUrl;
    private final String statusMessage;

    public LineProfile(String userId, String displayName, Uri pictureUrl, String statusMessage) {
        this.userId = userId;
        this.displayName = displayName;
        this.pictureUrl = pictureUrl;
        this.statusMessage = statusMessage;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPictureUrl() {
        return pictureUrl;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
