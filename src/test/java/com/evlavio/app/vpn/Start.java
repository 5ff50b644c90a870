package com.evlavio.app.vpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: mvn test -Dtest=Start [-Dlink=URL]. Android (Robolectric) creates App from
 * the manifest and opens its launcher, with the link as the intent's data, while stubs/www is
 * served; once the launcher has handed over, it prints the visible texts of the screen in front.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        HttpServer server = TestHost.serve();
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            String link = System.getProperty("link", "");
            if (!link.isEmpty()) intent.setData(Uri.parse(link));
            Activity front = TestHost.next(TestHost.open(intent));
            System.out.println("== " + front.getLocalClassName());
            print(front.getWindow().getDecorView());
            System.out.println("deeplinkAttribution: " + app.getSharedPreferences("appsflyer-data",
                    Context.MODE_PRIVATE).getString("deeplinkAttribution", null));
        } finally {
            server.stop(0);
        }
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
