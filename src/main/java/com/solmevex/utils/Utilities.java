/*
 * A SQLiteOpenHelper on a version 1 database holding one table of route points, plus static
 * helpers for a single app-wide progress dialog and a method that broadcasts a position. The
 * locator calls addLocationRoute for each fix and broadcastLocation once a waiting screen's fix is
 * accepted. getLocationRouteHistory turns the stored points into one string, and truncateDatabase
 * empties the table.
 */
package com.solmevex.utils;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solmevex.R;

/**
 * The shared progress dialog, the location broadcast the forms wait for, and the route history:
 * the fixes recorded since the last submitted record, kept in SQLite.
 */
public class Utilities extends SQLiteOpenHelper {

    /**
     * Receivers must register for this exact action string to get the position extras.
     */
    public static final String ACTION_LOCATION_CHANGED = "com.cowcare.ON_LOCATION_CHANGED";
    private static final String TABLE_ROUTE = "location_route";

    /**
     * Static, so at most one dialog is referenced at a time across all screens.
     */
    private static ProgressDialog progressDialog;

    public Utilities(Context context) {
        super(context, "solmevex.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. The autoincrement id gives insertion
        // order, and time holds epoch milliseconds.
        db.execSQL("CREATE TABLE " + TABLE_ROUTE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, latitude REAL, longitude REAL, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void showProgressDialog(Context context) {
        // Dismissing first keeps a dialog from an earlier call from staying on screen after its
        // reference is overwritten.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(R.string.app_name);
        progressDialog.setMessage("Loading please wait..");
        // Not cancelable, so the dialog stays until dismissProgressDialog runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        // The catch covers a dismiss that throws, for example when the dialog's window has already
        // gone. The field is cleared either way.
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog = null;
    }

    /**
     * Sends the position to this app's own receivers only.
     */
    public void broadcastLocation(Context context, double latitude, double longitude) {
        Intent intent = new Intent(ACTION_LOCATION_CHANGED);
        intent.setPackage(context.getPackageName());
        // Both values go in as double extras, so receivers read them with getDoubleExtra under
        // these keys.
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        context.sendBroadcast(intent);
    }

    public void addLocationRoute(double latitude, double longitude) {
        ContentValues values = new ContentValues();
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        // The stored time is when the row was inserted, not the fix's own timestamp.
        values.put("time", System.currentTimeMillis());
        getWritableDatabase().insert(TABLE_ROUTE, null, values);
    }

    /**
     * The recorded points, oldest first, as "latitude,longitude,time" joined by "#".
     */
    public String getLocationRouteHistory() {
        StringBuilder history = new StringBuilder();
        try (Cursor cursor = getReadableDatabase().query(TABLE_ROUTE, new String[]{"latitude", "longitude", "time"},
                null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                // The separator goes before every point except the first. One point gives no "#"
                // and an empty table gives "". For example, two points give
                // "18.5,73.8,t1#18.51,73.81,t2".
                if (history.length() > 0) history.append('#');
                // Doubles use Java's default formatting, so 18.50 is written as 18.5.
                history.append(cursor.getDouble(0)).append(',').append(cursor.getDouble(1)).append(',').append(cursor.getLong(2));
            }
        }
        return history.toString();
    }

    public void truncateDatabase() {
        // Removes every row but keeps the table. Because the id is AUTOINCREMENT, new ids continue
        // past the deleted ones.
        getWritableDatabase().delete(TABLE_ROUTE, null, null);
    }
}
