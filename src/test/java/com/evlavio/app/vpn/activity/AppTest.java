/*
 * Robolectric tests that drive the app's screens end to end against the local server from TestHost
 * and the billing and AppsFlyer stubs. Each test starts that server first and stops it afterwards,
 * and also clears the static subscription set, so that one test's subscription does not leak into
 * the next. Screens are followed by waiting for each started activity and then opening it, and
 * background work is awaited by polling the main looper.
 */
package com.evlavio.app.vpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.evlavio.app.vpn.App;
import com.evlavio.app.vpn.R;
import com.evlavio.app.vpn.TestHost;
import com.evlavio.app.vpn.model.Server;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private HttpServer server;

    @Before
    public void serve() throws Exception {
        server = TestHost.serve();
    }

    @After
    public void stop() {
        server.stop(0);
        BillingProcessor.subscribedByTest.clear();
    }

    /**
     * Opens the package's launch intent, with an optional link as its data, then waits until the
     * launcher starts the next screen and opens that; the caller's type decides the cast, here
     * MainActivity.
     */
    private MainActivity launch(String link) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return TestHost.next(TestHost.open(intent.setData(link == null ? null : Uri.parse(link))));
    }

    @Test
    public void launcherStoresTheServedListAndKeepsItWhenUnreachable() throws Exception {
        launch(null);
        // The counts follow the served list: two JP servers among three countries, and no row with
        // an empty country code.
        assertEquals(2, App.dbHelper.getServersByCountryCode("JP").size());
        assertEquals(3, App.dbHelper.getUniqueCountries().size());
        assertTrue(App.dbHelper.getServersByCountryCode("").isEmpty());
        // With the server gone, the download throws inside the launcher, which still moves on and
        // leaves the stored list in place.
        server.stop(0);
        launch(null);
        assertEquals(3, App.dbHelper.getUniqueCountries().size());
    }

    @Test
    public void pickedRegionListsItsServersWithCitiesAndAPickBecomesCurrent() throws Exception {
        MainActivity main = launch(null);
        main.findViewById(R.id.btn_select_region).performClick();
        CountryListActivity countries = TestHost.next(main);
        ListView countryList = countries.findViewById(R.id.list);
        assertEquals(3, countryList.getCount());
        // Position 0 is the first country, which the picker returns as the lowercase code jp.
        countryList.performItemClick(null, 0, 0);
        Intent result = shadowOf(countries).getResultIntent();
        assertEquals("jp", result.getStringExtra(CountryListActivity.RESULT_CONTRYCODE));

        // Delivers the pick to MainActivity.onActivityResult, which forwards it to the listener
        // and shows the container.
        shadowOf(main).receiveResult(countries.getIntent(), Activity.RESULT_OK, result);
        final ListView servers = main.findViewById(R.id.list);
        assertEquals(View.VISIBLE, main.findViewById(R.id.container).getVisibility());
        // Cities arrive from the background lookup, so the test polls until the first row carries
        // Tokyo before checking the whole text.
        TestHost.waitFor(() -> rowText(servers).contains("Tokyo"));
        assertEquals("192.0.2.10 Tokyo", rowText(servers));
        servers.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_view).getVisibility());
        assertEquals("Japan\nvpn-tokyo-1\n192.0.2.10",
                ((TextView) main.findViewById(R.id.tv_current_server)).getText().toString());
    }

    /**
     * Returns an empty string while no row is laid out, so waitFor keeps polling instead of
     * failing on null.
     */
    private static String rowText(ListView list) {
        View row = list.getChildAt(0);
        return row == null ? "" : ((TextView) row.findViewById(android.R.id.text2)).getText().toString();
    }

    @Test
    public void bookmarkIsListedOutlivesANewListAndIsRemoved() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sets the current server directly rather than through the list, since the bookmark button
        // needs only that.
        main.startFromList(new Server("vpn-tokyo-1", "192.0.2.10", "Japan", "JP"));
        main.findViewById(R.id.btn_bookmark).performClick();
        // An empty list replaces the servers table; the bookmark lives in its own table and must
        // survive this.
        App.dbHelper.putServers(new ArrayList<Server>());
        main.findViewById(R.id.btn_favorites).performClick();
        BookmarkServerListActivity favorites = TestHost.next(main);
        RecyclerView list = favorites.findViewById(R.id.bookmarkRv);
        // Rows exist only after layout runs on the main looper, hence the wait.
        TestHost.waitFor(() -> list.getChildCount() == 1);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_bookmark)).getText().toString()
                .contains("vpn-tokyo-1"));
        list.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(App.dbHelper.getBookmarks().isEmpty());
    }

    @Test
    public void aboutShowsVersionAndCancelOnlyWhenSubscribed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_about).performClick();
        AboutActivity about = TestHost.next(main);
        assertEquals("VPN version 1.0 build 1", ((Toolbar) about.findViewById(R.id.aboutToolbar)).getTitle());
        assertEquals(View.GONE, about.findViewById(R.id.btn_cancel_subscription).getVisibility());

        BillingProcessor.subscribedByTest.add("weekly_subscription");
        // Built anew after the set changes, so the screen is created with the subscription
        // present.
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View cancel = about.findViewById(R.id.btn_cancel_subscription);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        // The cancel button leads to a store page: a view intent whose sku parameter names the
        // subscription.
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("weekly_subscription", store.getData().getQueryParameter("sku"));
    }

    @Test
    public void buyTrialStaysUnpaidAndGoesOnWhenSubscribedOrPurchased() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_buy_trial).performClick();
        BuyTrialActivity trial = TestHost.next(main);
        // The billing stub answers a subscribe call with an error, so the screen neither moves on
        // nor closes.
        trial.findViewById(R.id.btn_start_trial).performClick();
        assertNull(shadowOf(trial).getNextStartedActivity());
        assertFalse(trial.isFinishing());

        // Calling the purchase callback directly stands for a completed purchase, which restarts
        // the launcher and finishes this screen.
        trial.onProductPurchased("weekly_subscription", null);
        assertEquals(LauncherActivity.class.getName(), shadowOf(trial).getNextStartedActivity().getComponent().getClassName());
        assertTrue(trial.isFinishing());

        BillingProcessor.subscribedByTest.add("weekly_subscription");
        trial = Robolectric.buildActivity(BuyTrialActivity.class).setup().get();
        trial.findViewById(R.id.btn_start_trial).performClick();
        assertEquals(LauncherActivity.class.getName(), shadowOf(trial).getNextStartedActivity().getComponent().getClassName());

        trial = Robolectric.buildActivity(BuyTrialActivity.class).setup().get();
        trial.findViewById(R.id.tv_cancel_anytime).performClick();
        assertTrue(trial.isFinishing());
    }

    @Test
    public void deepLinkParametersAreStoredMergedAndALinkWithoutFails() throws Exception {
        final List<String> reports = new ArrayList<>();
        // Registers the listener through the stub, which keeps it in a static field; the reports
        // list records the calls in order.
        AppsFlyerLib.getInstance().init(null, new AppsFlyerConversionListener() {
            @Override public void onInstallConversionDataLoaded(Map<String, String> conversionData) {}
            @Override public void onInstallConversionFailure(String errorMessage) {}
            @Override public void onAppOpenAttribution(Map<String, String> conversionData) {
                reports.add("open " + conversionData.get("campaign"));
            }
            @Override public void onAttributionFailure(String errorMessage) {
                reports.add("failure");
            }
        }, null);
        // The first link has no query and the second carries campaign=winter; the expected report
        // order pairs a failure with the first link and an open with the second.
        launch("https://example.com/open");
        launch("https://example.com/open?campaign=winter");
        JSONObject stored = new JSONObject(RuntimeEnvironment.getApplication().getSharedPreferences(
                "appsflyer-data", Context.MODE_PRIVATE).getString("deeplinkAttribution", null));
        // The single stored record holds both the campaign and the later link.
        assertEquals("winter", stored.getString("campaign"));
        assertEquals("https://example.com/open?campaign=winter", stored.getString("link"));
        assertEquals("[failure, open winter]", reports.toString());
    }
}
