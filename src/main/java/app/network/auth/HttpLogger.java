package app.network.auth;

import common.Logger;

/**
 * Each line passed to a is written with Logger.debug under the "~Api Log-" tag.
 */
public final class HttpLogger implements k.k0.a_2.b_2 {
    @Override
    public void a(String str) {
        Logger.debug("~Api Log-", str);
    }
}
