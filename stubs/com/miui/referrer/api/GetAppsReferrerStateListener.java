package com.miui.referrer.api;

/**
 * Stand-in for a vendor interface that the AppsFlyer SDK refers to and that is not served; no
 * member of it is called.
 */
public interface GetAppsReferrerStateListener {
}
