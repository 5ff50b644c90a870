/*
 * SQLite helper with two tables of the same four columns, one for the downloaded server list and
 * one for bookmarks. Writers turn a Server into column values, and readers build Servers back from
 * rows by column position, so the city is never stored and comes back empty. The IP is the key in
 * both tables, so each table holds at most one row per IP.
 */
package com.evlavio.app.vpn.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlavio.app.vpn.model.Server;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the loaded server list and the bookmarked (favorite) servers.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String TABLE_SERVERS = "servers";
    private static final String TABLE_BOOKMARKS = "bookmarks";
    /**
     * The column order must match read(), which takes indexes 0 to 3 as host, IP, long country and
     * short country.
     */
    private static final String COLUMNS = "hostName TEXT, ip TEXT PRIMARY KEY, countryLong TEXT, countryShort TEXT";

    public DBHelper(Context context) {
        // onCreate runs only for a new database file and onUpgrade is empty, so schema edits reach
        // no existing install.
        super(context, "vpn.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_SERVERS + " (" + COLUMNS + ")");
        db.execSQL("CREATE TABLE " + TABLE_BOOKMARKS + " (" + COLUMNS + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * Replaces the stored server list. Bookmarks are kept.
     */
    public void putServers(List<Server> servers) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and the inserts share one transaction, so a failure partway rolls back and
        // the previous list stays.
        db.beginTransaction();
        try {
            db.delete(TABLE_SERVERS, null, null);
            for (Server server : servers) {
                db.insertWithOnConflict(TABLE_SERVERS, null, values(server), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * One server per country, for its long name and short code.
     */
    public List<Server> getUniqueCountries() {
        // SQLite fills the ungrouped columns from one row of each group, so which server stands
        // for a country is not fixed; the result is sorted by long name.
        return read("SELECT * FROM " + TABLE_SERVERS + " GROUP BY countryShort ORDER BY countryLong", null);
    }

    public List<Server> getServersByCountryCode(String countryShort) {
        return read("SELECT * FROM " + TABLE_SERVERS + " WHERE countryShort = ?", new String[]{countryShort});
    }

    public List<Server> getBookmarks() {
        return read("SELECT * FROM " + TABLE_BOOKMARKS, null);
    }

    public void addBookmark(Server server) {
        getWritableDatabase().insertWithOnConflict(TABLE_BOOKMARKS, null, values(server),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delBookmark(Server server) {
        getWritableDatabase().delete(TABLE_BOOKMARKS, "ip = ?", new String[]{server.getIp()});
    }

    private ContentValues values(Server server) {
        ContentValues values = new ContentValues();
        values.put("hostName", server.getHostName());
        values.put("ip", server.getIp());
        values.put("countryLong", server.getCountryLong());
        values.put("countryShort", server.getCountryShort());
        return values;
    }

    private List<Server> read(String sql, String[] args) {
        List<Server> servers = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            servers.add(new Server(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3)));
        }
        cursor.close();
        return servers;
    }
}
