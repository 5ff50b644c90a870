package com.evlavio.app.vpn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evlavio.app.vpn.App;
import com.evlavio.app.vpn.R;
import com.evlavio.app.vpn.model.Server;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Activity loads the server list into the database, then opens the Main screen.
 */

public class LauncherActivity extends AppCompatActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, LauncherActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String url = getString(R.string.server_list_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8");
                    App.dbHelper.putServers(parseServers(scanner));
                    scanner.close();
                } catch (Exception e) {
                    // The stored list stays as it was.
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the CSV list: HostName,IP,Score,Ping,Speed,CountryLong,CountryShort,... one server a line.
     * Lines that start with * or # and lines with too few columns are no servers.
     */
    static List<Server> parseServers(Scanner scanner) {
        List<Server> servers = new ArrayList<>();
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            String[] columns = line.split(",");
            if (line.startsWith("*") || line.startsWith("#") || columns.length < 7) continue;
            servers.add(new Server(columns[0], columns[1], columns[5], columns[6]));
        }
        return servers;
    }
}
