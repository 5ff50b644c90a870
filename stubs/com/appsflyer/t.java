package com.appsflyer;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's lookup of a deep link's attribution data: the link's query
 * parameters are its data, and a link without any fails.
 */
final class t {

    interface c {
        void ˊ(Map<String, String> map);

        void ˏ(String str);
    }

    static void lookUp(Uri link, c callback) {
        Map<String, String> data = new HashMap<>();
        for (String name : link.getQueryParameterNames()) {
            data.put(name, link.getQueryParameter(name));
        }
        if (data.isEmpty()) {
            callback.ˏ("No attribution data in " + link);
        } else {
            callback.ˊ(data);
        }
    }
}
