/*
 * Rejects null, then delegates the check to Android's URLUtil.isValidUrl.
 */
package app.parse;

import android.webkit.URLUtil;

public class UrlValidator {

	public boolean isValidUrl(String url) {
		return url != null && URLUtil.isValidUrl(url);
	}
}
