/*
 * Appends the user session's account code extra data directly to a URL, with no separator. With no
 * session, or no such data, the URL comes back unchanged.
 */
package app.parse;

import com.valterix.valterix.ValterixApplication;

public class SessionUrlBuilder {
	
	public String appendSessionId(String url) {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(url);
		if (ValterixApplication.userSession != null && ValterixApplication.userSession.getAccountCodeExtraData() != null) {
			urlBuilder.append(ValterixApplication.userSession.getAccountCodeExtraData());
		}
		return urlBuilder.toString();
	}
}
