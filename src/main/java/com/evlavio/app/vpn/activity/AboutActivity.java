/*
 * Shows the app name and version in the toolbar and offers a button that opens Play Store
 * subscription management for the weekly_subscription product. A BillingProcessor is created and
 * initialized in onCreate, and its callbacks decide whether that button stays visible. The
 * processor is released in onDestroy. Clicking the button first records the click with Facebook
 * app events, Firebase Analytics and AppsFlyer, and only then opens the store page.
 */
package com.evlavio.app.vpn.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evlavio.app.vpn.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity displays information about application version and lets the user cancel the subscription.
 */

public class AboutActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    private Toolbar toolbar;
    /**
     * Created in onCreate and released in onDestroy; onActivityResult and the billing callbacks
     * use it in between.
     */
    BillingProcessor bp;
    Button btnCancelSubscription;
    /**
     * Event name used by both the Facebook and the Firebase log of the cancel click.
     */
    private static final String CANCELED_SUBSCRIPTION = "cancel_subscription_click";

    private AppEventsLogger logger;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        btnCancelSubscription = findViewById(R.id.btn_cancel_subscription);

        logger = AppEventsLogger.newLogger(this);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Google Play Billing
        bp = new BillingProcessor(this, getResources().getString(R.string.app_billing_key), this);
        // Billing state arrives later through onBillingInitialized or onBillingError, and either
        // one may hide btnCancelSubscription.
        bp.initialize();

        // If the package lookup throws, the toolbar keeps its default title and never gets a
        // navigation click listener.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionCode = info.versionCode;
            String versionName = info.versionName;
            // The result has the form "<app_name> version <versionName> build <versionCode>", with
            // %d taking the integer versionCode.
            String windowTitle = String.format("%s version %s build %d",
                    getString(R.string.app_name), versionName, versionCode);
            toolbar = findViewById(R.id.aboutToolbar);
            toolbar.setTitle(windowTitle);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        btnCancelSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // logCompleteTutorialEvent uses logger without checking it, so it is called only
                // inside this null check.
                if (logger != null) {
                    logger.logEvent(CANCELED_SUBSCRIPTION);
                    logCompleteTutorialEvent();
                }
                if (mFirebaseAnalytics != null) mFirebaseAnalytics.logEvent(CANCELED_SUBSCRIPTION, null);
                logClickOnCancelToAppsFlyer();
                // ACTION_VIEW lets the system choose a handler for the Play Store subscription
                // page, which names the weekly_subscription sku and this app's package.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com" +
                        "/store/account/subscriptions?sku="
                + "weekly_subscription" + "&package=com.evlavio.app.vpn"));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Reloads the processor's owned purchases after a purchase completes.
        bp.loadOwnedPurchasesFromGoogle();
    }

    @Override
    public void onPurchaseHistoryRestored() {}

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Any billing error hides the cancel button for the rest of this screen's life, because
        // nothing in this class makes it visible again.
        btnCancelSubscription.setVisibility(View.GONE);
    }

    @Override
    public void onBillingInitialized() {
        // The button is hidden only when weekly_subscription is not active; while subscribed it
        // keeps the visibility set by the layout.
        if (!bp.isSubscribed("weekly_subscription")) {
            btnCancelSubscription.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BillingProcessor gets the result first, and only results it does not handle reach the
        // default handler.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // bp is released before super.onDestroy runs.
        if (bp != null) bp.release();
        super.onDestroy();
    }

    public void logCompleteTutorialEvent() { // params should be empty strings we just want to track event
        Bundle params = new Bundle();
        // Empty content fields and a success flag of 1 send the standard completed-tutorial event
        // with no real content.
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "");
        params.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, 1);

        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, params);
    }

    public void logClickOnCancelToAppsFlyer() { // no event values, we just want to track event
        // The empty map sends af_click_cancel with no event values.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        AppsFlyerLib.getInstance().trackEvent(this, "af_click_cancel", eventValue);
    }

}
