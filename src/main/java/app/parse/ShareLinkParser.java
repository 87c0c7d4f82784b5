/*
 * Extracts the key and value from a share link path of the form "/s/<key>?<name>=<value>". For
 * "/s/abc?code=XYZ", the key is "abc" and the value is "XYZ".
 */
package app.parse;

public class ShareLinkParser {
	
	public String getLinkValue(String url) {
		String linkValue = "";
		try {
			// A missing "/s/", "?" or "=" makes a split index go out of range. The exception is
			// caught and an empty string is returned.
			if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
				if (url.contains("loyalty.example") && url.contains("/s")) {
					linkValue = url.split("/s/")[1].split("\\?")[1].split("=")[1];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return linkValue;
	}
	
	public String getLinkKey(String url) {
		String linkKey = "";
		try {
			if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
				if (url.contains("loyalty.example") && url.contains("/s")) {
					linkKey = url.split("/s/")[1].split("\\?")[0].split("=")[0];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return linkKey;
	}
}
