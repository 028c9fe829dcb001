package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter sign-in SDK (Twitter Kit): it is not served by any registry here, and
 * Twitter's sign-in service is not rebuilt, so this plain stand-in only lets the screens' code run.
 */
public class TwitterSession {
    private final TwitterAuthToken authToken;
    private final long userId;

    public TwitterSession(TwitterAuthToken authToken, long userId) {
        this.authToken = authToken;
        this.userId = userId;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public long getUserId() {
        return userId;
    }
}
