/*
 * Main screen that shows the current server and swaps between a main view and a container that
 * holds a ListFragment, which is added only on first creation. Button clicks open the country
 * picker, favorites, trial and about screens, or bookmark the current server. A picked country
 * goes to the registered refresh listener and the container is shown; displayMain swaps back.
 * getIpInfo fills in cities on a background thread and then asks the same listener to refresh, so
 * neither path reaches the list until setFragmentRefreshListenerfree has been called.
 */
package com.evlavio.app.vpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.evlavio.app.vpn.App;
import com.evlavio.app.vpn.R;
import com.evlavio.app.vpn.model.Server;

import org.json.JSONObject;

import java.net.URL;
import java.util.List;
import java.util.Scanner;

/**
 * Main screen: the current server with its actions, and the server list tab (ListFragment).
 */

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code checked in onActivityResult, so only the country picker's result drives the
     * list.
     */
    private static final int REQUEST_COUNTRY = 1;
    /**
     * Single listener slot: setting a new one replaces the old, and while it is null, country
     * results and city refreshes go nowhere.
     */
    private FragmentRefreshListenerList fragmentRefreshListener;
    /**
     * Null until startFromList runs, which is why the bookmark button checks it first.
     */
    private Server currentServer;
    private View mainView;
    private View container;

    public interface FragmentRefreshListenerList {
        void onupdate(String country);

        void onupdateList();
    }

    public void setFragmentRefreshListenerfree(FragmentRefreshListenerList listener) {
        fragmentRefreshListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainView = findViewById(R.id.main_view);
        container = findViewById(R.id.container);
        for (int id : new int[]{R.id.btn_select_region, R.id.btn_bookmark, R.id.btn_favorites,
                R.id.btn_buy_trial, R.id.btn_about}) {
            findViewById(id).setOnClickListener(this);
        }
        // Only on first creation; after a recreation the fragment manager restores the fragment,
        // and adding it again would put a second one in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ListFragment.newInstance(0)).commit();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_select_region) {
            startActivityForResult(new Intent(this, CountryListActivity.class), REQUEST_COUNTRY);
        } else if (id == R.id.btn_bookmark) {
            if (currentServer != null) App.dbHelper.addBookmark(currentServer);
        } else if (id == R.id.btn_favorites) {
            startActivity(new Intent(this, BookmarkServerListActivity.class));
        } else if (id == R.id.btn_buy_trial) {
            BuyTrialActivity.launch(this);
        } else if (id == R.id.btn_about) {
            startActivity(new Intent(this, AboutActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing listener leaves both views as they are.
        if (requestCode == REQUEST_COUNTRY && resultCode == RESULT_OK && fragmentRefreshListener != null) {
            fragmentRefreshListener.onupdate(data.getStringExtra(CountryListActivity.RESULT_CONTRYCODE));
            mainView.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
        }
    }

    public void displayMain() {
        container.setVisibility(View.GONE);
        mainView.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the server picked in the list the current one.
     */
    public void startFromList(Server server) {
        currentServer = server;
        ((TextView) findViewById(R.id.tv_current_server)).setText(server.getCountryLong() + "\n"
                + server.getHostName() + "\n" + server.getIp());
    }

    /**
     * Looks up each server's city off the main thread, then refreshes the list.
     */
    public void getIpInfo(final List<Server> servers) {
        final String url = getString(R.string.ip_info_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Server server : servers) {
                    try {
                        Scanner scanner = new Scanner(new URL(url + server.getIp()).openStream(), "UTF-8");
                        // The \A delimiter matches only at the start of input, so next() returns
                        // the whole response; optString gives an empty string when the JSON has no
                        // city.
                        server.setCity(new JSONObject(scanner.useDelimiter("\\A").next()).optString("city"));
                        scanner.close();
                    } catch (Exception e) {
                        // Any failed request or parse leaves an empty city, so that row shows the
                        // IP alone, and the loop goes on to the next server.
                        server.setCity("");
                    }
                }
                // The listener updates views, so it is called on the UI thread, once, after every
                // server has been tried.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fragmentRefreshListener != null) fragmentRefreshListener.onupdateList();
                    }
                });
            }
        }).start();
    }
}
