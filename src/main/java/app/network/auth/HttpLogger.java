package app.network.auth;

import common.Logger;

/**
 * Each line passed to log is written with Logger.debug under the "~Api Log-" tag.
 */
public final class HttpLogger implements okhttp3.logging.HttpLoggingInterceptor.Logger {
    @Override
    public void log(String str) {
        Logger.debug("~Api Log-", str);
    }
}
