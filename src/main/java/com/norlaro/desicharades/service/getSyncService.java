package com.norlaro.desicharades.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.norlaro.desicharades.database.DatabaseHelper;
import com.norlaro.desicharades.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the categories and words from the game server and stores them through DatabaseHelper,
 * which skips rows already held and rewrites the paymentDATA preference. The server answers
 * {"status":"1","categories":[CATTable rows],"words":[WORDTable rows]}, every field a string.
 * The database is touched only after the whole answer has been read, so a failed request leaves
 * it as it was. IntentService stops itself when onHandleIntent returns.
 */
public class getSyncService extends IntentService {

    public getSyncService() {
        super("getSyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(Constants.BASE_URL + "getCategoryWords").openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("getSyncService", "HTTP " + connection.getResponseCode());
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                body.write(buffer, 0, length);
            }
            in.close();
            JSONObject jsonObject = new JSONObject(body.toString("UTF-8"));
            if (!jsonObject.getString("status").equals("1")) {
                Log.e("getSyncService", "status " + jsonObject.getString("status"));
                return;
            }
            JSONArray categories = jsonObject.getJSONArray("categories");
            JSONArray words = jsonObject.getJSONArray("words");

            DatabaseHelper databaseHelper = new DatabaseHelper(this);
            if (!databaseHelper.checkDataBase()) {
                databaseHelper.createDataBase(0, "");
                databaseHelper.close();
            }
            databaseHelper.insertCattData(this, categories);
            databaseHelper.insertWordData(this, words);
            databaseHelper.close();
            Log.e("getSyncService", "stored " + categories.length() + " categories, " + words.length() + " words");
        } catch (Exception e) {
            Log.e("getSyncService", "sync failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
