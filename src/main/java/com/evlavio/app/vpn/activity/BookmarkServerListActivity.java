/*
 * Lists the bookmarked servers from the app database in a RecyclerView, under a toolbar whose
 * navigation button closes the screen.
 */
package com.evlavio.app.vpn.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.evlavio.app.vpn.App;
import com.evlavio.app.vpn.R;
import com.evlavio.app.vpn.adapter.BookmarkServerListAdapter;
import com.evlavio.app.vpn.model.Server;

import java.util.List;

/**
 * Activity displays information about saved bookmark (favorite) servers.
 */

public class BookmarkServerListActivity extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_server_list);

        toolbar = findViewById(R.id.bookmarkToolbar);
        toolbar.setTitle("Favorites");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() returns to whichever screen started this one.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bookmarks are reloaded and a fresh adapter is attached on every onResume, so changes
        // made while another screen was in front show up when the user comes back.
        List<Server> list = App.getInstance().dbHelper.getBookmarks();
        // The adapter also receives the shared DBHelper from App.
        BookmarkServerListAdapter adapter = new BookmarkServerListAdapter(list, this,
                App.getInstance().dbHelper);
        RecyclerView recyclerView = findViewById(R.id.bookmarkRv);
        // A new LinearLayoutManager is set each time as well, which gives a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
