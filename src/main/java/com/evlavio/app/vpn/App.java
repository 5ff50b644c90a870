package com.evlavio.app.vpn;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.evlavio.app.vpn.database.DBHelper;

import java.util.Map;

/**
 * Main application class.
 */
public class App extends Application {

    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    /**
     * Set in onCreate. Until then getInstance returns null and getResourceString throws
     * NullPointerException.
     */
    private static App instance;
    public static DBHelper dbHelper;


    @Override
    public void onCreate() {
        super.onCreate();
        // dbHelper is created before instance is assigned, and both are ready once onCreate
        // returns.
        dbHelper = new DBHelper(this);
        instance = this;
        // AppsFlyer
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override  public void onInstallConversionDataLoaded(Map<String, String> conversionData) {}
            @Override public void onInstallConversionFailure(String errorMessage) {}
            @Override public void onAppOpenAttribution(Map<String, String> conversionData) {}
            @Override public void onAttributionFailure(String errorMessage) {}
        };
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionDataListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Method to get String resource from R file (Global). For example: int resournce = R.string.someName.
     * String string = App.getResourceString(resournce);
     * @param resource int resource.
     * @return String resource.
     */
    public static String getResourceString(int resource) {
        // Requires onCreate to have run, because instance is null before that.
        return instance.getString(resource);
    }

    /**
     * Method returns instance of current Application class.
     * @return Current instance of Application.
     */
    public static App getInstance() {
        return instance;
    }
}
