/*
 * Screen that starts the weekly_subscription purchase through Google Play Billing and moves on to
 * LauncherActivity once the user is subscribed. Tapping the trial button records the tap with
 * Facebook app events, Firebase Analytics and AppsFlyer. It then either launches LauncherActivity
 * at once, when the BillingProcessor already reports the subscription, or starts the subscribe
 * flow. A completed purchase comes back through onActivityResult to the processor, which calls
 * onProductPurchased. That method logs the trial start to the same three services and opens
 * LauncherActivity.
 */
package com.evlavio.app.vpn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evlavio.app.vpn.R;

import java.util.HashMap;
import java.util.Map;

public class BuyTrialActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    /**
     * Initialized in onCreate, used by the button handler and onActivityResult, and released in
     * onDestroy.
     */
    BillingProcessor bp;
    private AppEventsLogger logger;
    private FirebaseAnalytics mFirebaseAnalytics;

    private static final String CLICK_ON_TRIAL_BUTTON_EVENT = "click_on_trial_button";
    /**
     * Logged only from onProductPurchased, while CLICK_ON_TRIAL_BUTTON_EVENT marks the tap itself.
     */
    private static final String STARTED_TRIAL_EVENT = "started_trial";

    /**
     * Starts this screen from the given context; the intent carries no extras or flags.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, BuyTrialActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_trial);

        logger = AppEventsLogger.newLogger(this);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Google Play Billing
        bp = new BillingProcessor(this, getResources().getString(R.string.app_billing_key), this);
        bp.initialize();

        Button button = findViewById(R.id.btn_start_trial);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( logger != null ) {
                    logger.logEvent(CLICK_ON_TRIAL_BUTTON_EVENT);
                    // logAddToCartEvent uses logger without checking it, so it is called only
                    // inside this null check.
                    logAddToCartEvent();
                }
                if (mFirebaseAnalytics != null) mFirebaseAnalytics.logEvent(CLICK_ON_TRIAL_BUTTON_EVENT, null);
                logClickOnTrialToAppsFlyer();
                bp.loadOwnedPurchasesFromGoogle();
                // If the user is already subscribed, no second purchase starts: LauncherActivity
                // opens and this screen closes.
                if (bp.isSubscribed("weekly_subscription")) {
                    LauncherActivity.launch(BuyTrialActivity.this);
                    finish();
                } else {
                    // Opens the Play purchase flow; its result comes back through
                    // onActivityResult.
                    bp.subscribe(BuyTrialActivity.this, "weekly_subscription");
                }
            }
        });

        TextView textView = findViewById(R.id.tv_cancel_anytime);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tv_cancel_anytime text only closes this screen and starts no other activity.
                finish();
            }
        });
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        if ( logger != null ) logger.logEvent(STARTED_TRIAL_EVENT);
        if (mFirebaseAnalytics != null) mFirebaseAnalytics.logEvent(STARTED_TRIAL_EVENT, null);
        logStartTrialToAppsFlyer();
        // Finishing after the launch takes this screen off the back stack, so Back from
        // LauncherActivity does not return here.
        LauncherActivity.launch(BuyTrialActivity.this);
        finish();
    }

    @Override
    public void onPurchaseHistoryRestored() {}

    @Override
    public void onBillingError(int errorCode, Throwable error) {}

    @Override
    public void onBillingInitialized() {}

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
        if (bp != null) bp.release();
        super.onDestroy();
    }

    public void logAddToCartEvent() { // params should be empty strings we just want to track event
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "");
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "");
        // Sends the standard added-to-cart event with a value of 0.0 and empty content and
        // currency fields.
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, 0.0, params);
    }

    public void logClickOnTrialToAppsFlyer() { // no event values, we just want to track event
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // The trial tap is reported to AppsFlyer as af_add_to_cart with an empty value map.
        AppsFlyerLib.getInstance().trackEvent(this, "af_add_to_cart", eventValue);
    }

    public void logStartTrialToAppsFlyer() { // no event values, we just want to track event
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // Purchase completion is reported to AppsFlyer as af_start_trial, again with no values.
        AppsFlyerLib.getInstance().trackEvent(this, "af_start_trial", eventValue);
    }
}
