// Stand-in for the network part of Stripe (stripe-android 12.1.0 is served, but it reports usage
// to Stripe's analytics host, which is not reached here): it takes the place of the SDK's
// StripeFireAndForgetRequestExecutor and drops those fire-and-forget analytics requests.
package com.stripe.android;

public final class StripeFireAndForgetRequestExecutor implements FireAndForgetRequestExecutor {

    public StripeFireAndForgetRequestExecutor(Logger logger) {
    }

    public StripeFireAndForgetRequestExecutor(Logger logger, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
    }

    public StripeFireAndForgetRequestExecutor() {
    }

    /** As the SDK's own: the status code of a sent request; none is sent here. */
    public final int execute$stripe_release(StripeRequest request) {
        return 200;
    }

    @Override
    public void executeAsync(StripeRequest request) {
    }
}
