/*
 * Callback that merges a received map into the conversion map passed to the constructor, then
 * hands it as JSON, under the key deeplinkAttribution, to AppsFlyerLib.access$6800 and passes it
 * to AppsFlyerLib.access$8600. On failure it does the same JSON hand-off and forwards the message
 * to onAttributionFailure. The context is held weakly.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements t.c {
    private AppsFlyerLib appsFlyerLib;
    /**
     * Entries are put into this map in place, so whoever else holds the same map object sees them
     * too.
     */
    private Map conversionData;
    private WeakReference contextRef;

    AppsFlyerLib$1(AppsFlyerLib appsFlyerLib, Map map, WeakReference weakReference) {
        this.appsFlyerLib = appsFlyerLib;
        this.conversionData = map;
        this.contextRef = weakReference;
    }

    @Override
    public final void ˊ(Map<String, String> map) {
        for (String str : map.keySet()) {
            // A key already present is overwritten by the incoming value.
            this.conversionData.put(str, map.get(str));
        }
        saveAttribution(this.conversionData);
        AppsFlyerLib.access$8600(this.conversionData);
    }

    @Override
    public final void ˏ(String str) {
        // When AppsFlyerLib.ॱˊ is null, the failure path does nothing at all, not even the JSON
        // hand-off.
        if (AppsFlyerLib.ॱˊ != null) {
            saveAttribution(this.conversionData);
            AppsFlyerLib.ॱˊ.onAttributionFailure(str);
        }
    }

    private void saveAttribution(Map<String, String> map) {
        // Skipped silently once the context has been garbage-collected.
        if (this.contextRef.get() != null) {
            String json = new JSONObject(map).toString();
            AppsFlyerLib.access$6800((Context) this.contextRef.get(), "deeplinkAttribution", json);
        }
    }
}
