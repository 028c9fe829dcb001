package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter sign-in SDK (Twitter Kit): it is not served by any registry here, and
 * Twitter's sign-in service is not rebuilt, so this plain stand-in only lets the screens' code run.
 */
public class Twitter {
    private static TwitterConfig config;

    public static void initialize(TwitterConfig config) {
        Twitter.config = config;
    }
}
