/*
 * Unlike the real SDK's fb_-prefixed values, these strings lack prefixes.
 */
package com.facebook.appevents;

/**
 * Stand-in for the Facebook App Events names that the screens log.
 */
public class AppEventsConstants {
    public static final String EVENT_NAME_ADDED_TO_CART = "added_to_cart";
    public static final String EVENT_NAME_COMPLETED_TUTORIAL = "completed_tutorial";
    public static final String EVENT_PARAM_CONTENT = "content";
    public static final String EVENT_PARAM_CONTENT_ID = "content_id";
    public static final String EVENT_PARAM_CONTENT_TYPE = "content_type";
    public static final String EVENT_PARAM_CURRENCY = "currency";
    public static final String EVENT_PARAM_SUCCESS = "success";
}
