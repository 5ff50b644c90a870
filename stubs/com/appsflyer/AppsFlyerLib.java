package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK. It watches the app's activities, and one opened with a link has
 * the link's data resolved by t and handed to AppsFlyerLib$1. It declares no anonymous class,
 * which javac would name AppsFlyerLib$1.
 */
public class AppsFlyerLib implements Application.ActivityLifecycleCallbacks {

    static AppsFlyerConversionListener ॱˊ;
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private final Map<String, String> conversionData = new HashMap<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * This stub ignores the developer key and the context and keeps only the listener.
     */
    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        ॱˊ = listener;
    }

    public void startTracking(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * The stub only logs the event, whereas the AppsFlyer SDK records it as an in-app event for
     * its servers.
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyerLib", eventName + " " + eventValues);
    }

    static void access$6800(Context context, String key, String value) {
        context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    static void access$8600(Map<String, String> map) {
        if (ॱˊ != null) ॱˊ.onAppOpenAttribution(map);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Uri link = activity.getIntent().getData();
        if (link != null) {
            conversionData.put("link", link.toString());
            t.lookUp(link, new AppsFlyerLib$1(this, conversionData, new WeakReference<Context>(activity)));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
