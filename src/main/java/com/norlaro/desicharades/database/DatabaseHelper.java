/*
 * Keeps the game's SQLite file in the app's database directory and reads and writes its category,
 * word and score tables. createDataBase must run first: it puts the file in place, copied either
 * from the bundled asset of the same name or from a given file path. Three connections to that one
 * file coexist: the helper's own connection from getWritableDatabase/getReadableDatabase, the raw
 * connection held in databaseQuery, and the one held in dataBase. databaseQuery is opened on
 * demand by openDataBaseQuery, or freshly by the bulk sync methods. JSON arrays of categories and
 * words are inserted or updated row by row, and insertCattData and updateCattData then rewrite the
 * 'paymentDATA' shared preference from the whole category table. Quiz draws take up to 60 unshown
 * words of a category, and the score methods sum points per team.
 */
package com.norlaro.desicharades.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.norlaro.desicharades.vo.AddDeshBordVo;
import com.norlaro.desicharades.vo.FinaScoreVo;
import com.norlaro.desicharades.vo.PrefrenceVo;
import com.norlaro.desicharades.vo.WordVo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The query methods open the file at DB_PATH with OPEN_READWRITE, which does not create a missing
 * file, so createDataBase has to have placed it there before any of them run.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * One name serves three purposes: the asset copied on first run, the file under DB_PATH, and
     * the name the helper opens.
     */
    private static final String DATABASE_NAME = "desi.sqlite";
    /**
     * When the file's stored version is lower than this, the helper calls onUpgrade the next time
     * it opens its own connection.
     */
    private static final int DATABASE_VERSION = 2;
    @SuppressLint("SdCardPath")
    private static String DB_PATH = "/data/data/com.norlaro.desicharades/databases/";
    /**
     * Used only by copyDataBase to reach the app's assets; the preference code uses the context
     * passed to it instead.
     */
    private final Context context;
    /**
     * Set by openDataBase and open(); close() closes it, and so do several update methods, without
     * clearing the field.
     */
    private SQLiteDatabase dataBase;
    /**
     * Shared raw connection: openDataBaseQuery reuses it while it is open, the bulk methods
     * replace it with a new connection, and some update methods set it to the helper's connection.
     */
    private SQLiteDatabase databaseQuery;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // The path must end in a separator because every caller appends DATABASE_NAME directly;
        // for example, a parent ".../databases" becomes ".../databases/" and then
        // ".../databases/desi.sqlite".
        DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
    }

    /**
     * The helper calls this for a file whose stored version is 0. That includes the empty file
     * getWritableDatabase makes in createDataBase just before the copy overwrites it. Only the
     * score table is built here; the category and word tables come from the copied file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("#DataBaseCreate#", "Create Database Done");
        db.execSQL(TABLE_FinalScore);
    }

    /**
     * Drops and rebuilds only the score table, so every saved score is lost on a version change,
     * while the category and word tables are left as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // Create tables again
        onCreate(db);
    }

    /**
     * flag 0 copies the bundled asset and any other value copies the file at path, but only when
     * no usable file exists yet. When a file already exists, only flag 1 overwrites it; for
     * example, an existing file with flag 0 or 2 is left unchanged.
     */
    public void createDataBase(int flag, String path) throws IOException {
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            // Makes the helper create the file and its parent directory, so that the
            // FileOutputStream in the copy has a directory to write into.
            this.getWritableDatabase();
            try {
                if (flag == 0)
                    copyDataBase();
                else
                    replaceDataBase(path);
            } catch (IOException e) {
                Log.e("#DataBaseCopy#", "Not Copy Database");
                // Turns the checked failure into an unchecked Error, so a failed first-run copy
                // ends the caller's flow instead of leaving a half-written file behind silently.
                throw new Error("Error copying database");
            }
            try {
                // A failure here is only printed, so dataBase keeps its earlier value and the
                // method still logs success.
                openDataBase();
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
        } else {
            // Here the file already exists, so replaceDataBase overwrites it in place.
            if (flag == 1)
                replaceDataBase(path);
        }
        Log.d("#DataBaseCreated#", "Success");
    }

    /**
     * Returns true only if the file exists and opens read-write. A file that exists but fails to
     * open counts as absent, so createDataBase then copies over it. The test connection is closed
     * right away.
     */
    public boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DATABASE_NAME;
            if (databaseExist()) {
                checkDB = SQLiteDatabase.openDatabase(myPath, null,
                        SQLiteDatabase.OPEN_READWRITE);
                Log.d("#CheckDataBaseExists#", " Database exists in application");
                Log.d("#CheckDBGetVersion#", "" + checkDB.getVersion());
            } else {
                Log.d("#CheckDataBaseExists#", " Database not exists in application");
            }
        } catch (SQLiteException e) {
            Log.e("#CheckDataBaseExists#", " Database not exists in application");
        }
        if (checkDB != null) {
            checkDB.close();
        }
        // checkDB is non-null only when openDatabase returned without throwing.
        return checkDB != null;
    }

    public boolean databaseExist() {
        File dbFile = new File(DB_PATH + DATABASE_NAME);
        return dbFile.exists();
    }

    /**
     * Streams the asset in 1 KB chunks over whatever is at the target path; opening the
     * FileOutputStream truncates the old file first.
     */
    private void copyDataBase() throws IOException {
        InputStream suninputstream = context.getAssets().open(DATABASE_NAME);
        String sunFileName = DB_PATH + DATABASE_NAME;
        OutputStream sunoutputstream = new FileOutputStream(sunFileName);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; bytes are written only as many as
        // were read, so the last partial chunk is copied exactly.
        while ((length = suninputstream.read(buffer)) > 0) {
            sunoutputstream.write(buffer, 0, length);
        }
        sunoutputstream.flush();
        sunoutputstream.close();
        suninputstream.close();
        Log.d("#DataBaseCopy#", "Copy Database Done");
    }

    /**
     * Overwrites the live database file with the file at Path. Failures are only printed, never
     * thrown, so callers cannot tell whether the copy happened; a missing file leaves the live
     * database as it is.
     */
    public void replaceDataBase(String Path) {
        InputStream suninputstream = null;
        try {
            suninputstream = new FileInputStream(new File(Path));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return;
        }
        // Opening the output below truncates the live file before the first byte is copied, so a
        // read error partway leaves it partly written.
        String sunFileName = DB_PATH + DATABASE_NAME;
        OutputStream sunoutputstream;
        try {
            sunoutputstream = new FileOutputStream(sunFileName);

            // The buffer size only sets the chunking; any positive size yields the same bytes.
            byte[] buffer = new byte[3000];
            int length;
            while ((length = suninputstream.read(buffer)) > 0) {
                sunoutputstream.write(buffer, 0, length);
            }
            sunoutputstream.flush();
            sunoutputstream.close();
            suninputstream.close();
            Log.d("#DataBaseCopy#", "Copy Database Done");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a new raw connection only when databaseQuery is null or closed; otherwise the existing
     * one is reused. An open failure is caught and logged, so databaseQuery keeps its previous
     * null or closed value. The result is true in every path.
     */
    private boolean openDataBaseQuery() {

        try {

            if ((databaseQuery == null) || (!databaseQuery.isOpen())) {
                databaseQuery = SQLiteDatabase.openDatabase(DB_PATH
                                + DATABASE_NAME, null,
                        SQLiteDatabase.OPEN_READWRITE);

                if ((databaseQuery != null) && (databaseQuery.isOpen())) {
                    Log.e("open", "");
                } else {
                    Log.e("open", "failed");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", "" + e.getLocalizedMessage());

        }
        return true;

    }

    /**
     * Unlike openDataBaseQuery, this does not catch a failure: a missing or unreadable file throws
     * SQLException to the caller.
     */
    public void openDataBase() throws SQLException {
        dataBase = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        Log.d("#DataBaseOpen#", "open Database Done");
    }

    /**
     * Closes dataBase and the helper's own connection; databaseQuery is not closed here.
     */
    @Override
    public synchronized void close() {
        if (dataBase != null) {
            dataBase.close();
        }
        super.close();
        Log.d("#DataBaseClose#", "close Database Done");
    }

    /**
     * Removes every row of the named table. The name is concatenated into the SQL, because a table
     * name cannot be a bound parameter, so it must be an exact table name. The fresh connection it
     * opens is closed at the end, so the next openDataBaseQuery opens another.
     */
    public void deletetable(String table) {
        //Open the database
        databaseQuery = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

        if ((databaseQuery != null) && (databaseQuery.isOpen())) {
            Log.e("open", "");
        } else {
            Log.e("open", "failed");
        }
        databaseQuery.execSQL("delete from " + table);
        databaseQuery.close();
    }

    /**
     * A null query does nothing, and SQL errors are printed, not thrown, so the caller cannot tell
     * whether the statement ran.
     */
    public void onExecuteQuery(String query) {
        if (query != null) {
            try {
                openDataBaseQuery();
                databaseQuery.execSQL(query);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the helper's readable connection and reads columns by name. The list holds at most the
     * first matching row: for example, two rows with the same word still yield one item, and no
     * match yields an empty list.
     */
    public List<WordVo> getSingleItemWord(String word) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<WordVo> wordVo = new ArrayList<>();
        String selectQuery = "SELECT * FROM WORDTable WHERE word=?";
        Log.e("selectQuery singe name", "" + selectQuery);

        Cursor c = db.rawQuery(selectQuery, new String[]{word});

        if (c != null && c.moveToFirst())
        {
            WordVo wordItem = new WordVo();

            wordItem.setWord_wordid(c.getString(c.getColumnIndex("wordid")));
            wordItem.setWord_word(c.getString(c.getColumnIndex("word")));
            Log.e("wordVo===>", "" + wordItem);
            wordVo.add(wordItem);
        }
        c.close();
        return wordVo;
    }

    /**
     * Returns active, undeleted categories in cat_order order. The flags are compared as the text
     * '0' and '1', matching how insertCattData stores the JSON strings.
     */
    public List<AddDeshBordVo> getAddDeshBordVo() {
        List<AddDeshBordVo> DeshBordVo = new ArrayList<>();
        String selectQuery = "SELECT * FROM CATTable WHERE is_deleted='0' AND is_active='1' ORDER BY cat_order ASC";
        Log.e("selectQuery===>", "" + selectQuery);

        openDataBaseQuery();
        Cursor cursor = databaseQuery.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    AddDeshBordVo deshvo = new AddDeshBordVo();
                    // Columns are read by position 0 to 10, so this relies on CATTable's column
                    // order matching the order in which insertCattData puts them: catid through
                    // is_deleted.
                    deshvo.setDesh_catid(cursor.getString(0));
                    deshvo.setDesh_cat_name(cursor.getString(1));
                    deshvo.setDesh_cat_image(cursor.getString(2));
                    deshvo.setDesh_cat_image_name(cursor.getString(3));
                    deshvo.setDesh_cat_cover_image(cursor.getString(4));
                    deshvo.setDesh_cat_order(cursor.getString(5));
                    deshvo.setDesh_cat_desc(cursor.getString(6));
                    deshvo.setInapp_prod_id(cursor.getString(7));
                    deshvo.setDesh_is_paid(cursor.getString(8));
                    deshvo.setDesh_is_active(cursor.getString(9));
                    deshvo.setDesh_is_deleted(cursor.getString(10));
                    DeshBordVo.add(deshvo);
                } while (cursor.moveToNext());
            }
        }
        // An empty result skips the loop and gives an empty list.
        cursor.close();
        return DeshBordVo;
    }

    /**
     * Returns every word row unfiltered, with columns by position: 0 wordid, 1 catid, 2 word, 3
     * is_active, 4 is_deleted.
     */
    public List<WordVo> getWordVo() {
        List<WordVo> wordVo = new ArrayList<>();
        String selectQuery = "SELECT * FROM WORDTable";
        Log.e("selectQuery===>", "" + selectQuery);

        openDataBaseQuery();
        Cursor cursor = databaseQuery.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    WordVo wtaskvo = new WordVo();
                    wtaskvo.setWord_catid(cursor.getString(1));
                    wtaskvo.setWord_wordid(cursor.getString(0));
                    wtaskvo.setWord_word(cursor.getString(2));
                    wtaskvo.setWord_is_active(cursor.getString(3));
                    wtaskvo.setWord_is_deleted(cursor.getString(4));
                    wordVo.add(wtaskvo);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return wordVo;
    }

    /**
     * Points dataBase at the helper's writable connection and returns this, so a call can be
     * chained.
     */
    public DatabaseHelper open() throws SQLException {
        dataBase = getWritableDatabase();
        return this;
    }

    /**
     * Inserts one CATTable row per array element. insert() does not throw when a table constraint
     * rejects a row; it returns -1, which is ignored, so the loop goes on. A missing JSON key
     * throws JSONException out of the method, which catches only SQLException, and the rows
     * inserted before it stay.
     */
    public void insertCattData(Context context, final JSONArray jArrayPoi) throws JSONException {
        List<PrefrenceVo> prefrenceVoList = new ArrayList<>();
        try {
            getWritableDatabase();

            //Open the database
            databaseQuery = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

            if ((databaseQuery != null) && (databaseQuery.isOpen())) {
                Log.e("open", "");
            } else {
                Log.e("open", "failed");
            }

            for (int i = 0; i < jArrayPoi.length(); i++) {
                final JSONObject jsonObjectAdded = jArrayPoi.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("catid", jsonObjectAdded.getString("catid"));
                values.put("cat_name", jsonObjectAdded.getString("cat_name"));
                values.put("cat_image", jsonObjectAdded.getString("cat_image"));
                values.put("cat_image_name", jsonObjectAdded.getString("cat_image_name"));
                values.put("cat_cover_image", jsonObjectAdded.getString("cat_cover_image"));
                values.put("cat_order", jsonObjectAdded.getString("cat_order"));
                values.put("cat_desc", jsonObjectAdded.getString("cat_desc"));
                values.put("inapp_prod_id", jsonObjectAdded.getString("inapp_prod_id"));
                values.put("is_paid", jsonObjectAdded.getString("is_paid"));
                values.put("is_active", jsonObjectAdded.getString("is_active"));
                values.put("is_deleted", jsonObjectAdded.getString("is_deleted"));
                PrefrenceVo prefrenceVo = new PrefrenceVo();
                prefrenceVo.setCatid(jsonObjectAdded.getString("catid"));
                prefrenceVo.setIs_paid(jsonObjectAdded.getString("is_paid"));
                Log.e("DB prefrenceVo===>", "" + prefrenceVo);
                prefrenceVoList.add(prefrenceVo);
                databaseQuery.insert("CATTable", null, values);
                Log.e("values===>", "" + values);
            }
            // Runs on the connection opened above, since openDataBaseQuery reuses it while open;
            // it rereads the whole table, so the preference covers all categories, not just this
            // batch.
            setPaymentDATA(context);
            databaseQuery.close();

        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    //save prefrenceVoList
    public void setPaymentDATA(Context context) throws JSONException {
        String selectQuery = "SELECT * FROM CATTable";
        openDataBaseQuery();
        Cursor cursor = databaseQuery.rawQuery(selectQuery, null);
        List<PrefrenceVo> prefrenceVoList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    PrefrenceVo prefrenceVo = new PrefrenceVo();
                    prefrenceVo.setCatid(cursor.getString(0));
                    prefrenceVo.setIs_paid(cursor.getString(8));
                    prefrenceVoList.add(prefrenceVo);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        Gson gson = new Gson();
        String json = gson.toJson(prefrenceVoList);

        editor.putString("paymentDATA", json);
        editor.apply();
    }

    /**
     * Updates each category through updateCattTbl. Once that has run, databaseQuery is the
     * helper's writable connection, so setPaymentDATA reads through it and the close below closes
     * that connection rather than the one opened here.
     */
    public void updateCattData(Context context, final JSONArray jArrayPoi) throws JSONException {
        try {
            String myPath = DB_PATH + DATABASE_NAME;
            databaseQuery = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
            if ((databaseQuery != null) && (databaseQuery.isOpen())) {
                Log.e("open", "");
            } else {
                Log.e("open", "failed");
            }
            for (int i = 0; i < jArrayPoi.length(); i++) {
                final JSONObject jsonObjectadd = jArrayPoi.getJSONObject(i);
                // Every listed key must be present; getString throws JSONException on a missing
                // one, which ends the loop with earlier rows already updated.
                updateCattTbl(jsonObjectadd.getString("catid"), jsonObjectadd.getString("cat_name"),
                        jsonObjectadd.getString("cat_image"), jsonObjectadd.getString("cat_image_name"),
                        jsonObjectadd.getString("cat_cover_image"), jsonObjectadd.getString("cat_order"),
                        jsonObjectadd.getString("cat_desc"), jsonObjectadd.getString("inapp_prod_id"),
                        jsonObjectadd.getString("is_paid"), jsonObjectadd.getString("is_active"),
                        jsonObjectadd.getString("is_deleted"));
            }
            setPaymentDATA(context);
            databaseQuery.close();
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Overwrites every column of the row whose catid matches, catid included, with the same value.
     * No match means nothing changes and nothing is inserted. Returns catid as an int, for example
     * "12" gives 12; a non-numeric catid throws NumberFormatException after the update has run.
     */
    public int updateCattTbl(String catid, String cat_name, String cat_image, String cat_image_name,
                             String cat_cover_image, String cat_order, String cat_desc, String inapp_prod_id,
                             String is_paid, String is_active, String is_deleted) {
        openDataBaseQuery();
        // From here on, databaseQuery is the helper's own connection, which replaces the one
        // openDataBaseQuery just checked.
        databaseQuery = getWritableDatabase();
        String Query = "UPDATE CATTable SET catid=?,cat_name =?,cat_image =?," +
                "cat_image_name =?,cat_cover_image =?,cat_order =?,cat_desc =?,inapp_prod_id =?,is_paid =?,is_active =?,is_deleted =?" +
                " WHERE catid=?";
        databaseQuery.execSQL(Query, new Object[]{catid, cat_name, cat_image, cat_image_name, cat_cover_image,
                cat_order, cat_desc, inapp_prod_id, is_paid, is_active, is_deleted, catid});
        Log.e("update catTable", "===" + Query);
        if (dataBase != null) {
            dataBase.close();
        }
        return Integer.parseInt(catid);
    }

    /**
     * Runs on the helper's connection and deletes only the category row; the word rows with that
     * catid are not touched by this statement.
     */
    public void deleteCattData(String catid) {
        Log.e("delete", catid);
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("DELETE FROM CATTable WHERE catid = ?", new Object[]{catid});
        Log.e("deleteCattData catid", "" + catid);
    }


    /**
     * Updates existing categories only: update() with no matching catid changes nothing and adds
     * no row. Unlike updateCattData, this does not refresh the "paymentDATA" preference.
     */
    public void updateNEWCatTAble(Context context, final JSONArray jArrayTask) throws JSONException {
        try {
            getWritableDatabase();
            //Open the database
            databaseQuery = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

            if ((databaseQuery != null) && (databaseQuery.isOpen())) {
                Log.e("open", "");
            } else {
                Log.e("open", "failed");
            }

            for (int i = 0; i < jArrayTask.length(); i++) {
                final JSONObject jsonObjectAdded = jArrayTask.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("catid", jsonObjectAdded.getString("catid"));
                values.put("cat_name", jsonObjectAdded.getString("cat_name"));
                values.put("cat_image", jsonObjectAdded.getString("cat_image"));
                values.put("cat_image_name", jsonObjectAdded.getString("cat_image_name"));
                values.put("cat_cover_image", jsonObjectAdded.getString("cat_cover_image"));
                values.put("cat_order", jsonObjectAdded.getString("cat_order"));
                values.put("cat_desc", jsonObjectAdded.getString("cat_desc"));
                values.put("inapp_prod_id", jsonObjectAdded.getString("inapp_prod_id"));
                values.put("is_paid", jsonObjectAdded.getString("is_paid"));
                values.put("is_active", jsonObjectAdded.getString("is_active"));
                values.put("is_deleted", jsonObjectAdded.getString("is_deleted"));
                databaseQuery.update("CATTable", values, "catid=?", new String[]{jsonObjectAdded.getString("catid")});
                Log.e("updNEWCatTAble ===>", "" + values);
            }
            databaseQuery.close();

        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Draws up to 60 random words of the category whose isdisplayWords is '0'; column 5 is that
     * flag. The flag becomes '1' only through updateWordTRendomDisp with a word id. For example,
     * 100 words with 70 unshown gives 60; 40 words all shown triggers the reset below and returns
     * all 40 in random order.
     */
    public List<WordVo> getWordVoQuiz(String catid) {
        List<WordVo> wordVo = new ArrayList<>();
        String selectQuery = "SELECT * FROM WORDTable WHERE catid=? AND isdisplayWords='0' ORDER BY RANDOM() LIMIT 60";
        Log.e("selectQuery===>", "" + selectQuery);

        openDataBaseQuery();
        Cursor cursor = databaseQuery.rawQuery(selectQuery, new String[]{catid});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    WordVo wtaskvo = new WordVo();
                    wtaskvo.setWord_catid(cursor.getString(1));
                    wtaskvo.setWord_wordid(cursor.getString(0));
                    wtaskvo.setWord_word(cursor.getString(2));
                    wtaskvo.setWord_is_active(cursor.getString(3));
                    wtaskvo.setWord_is_deleted(cursor.getString(4));
                    wtaskvo.setIsdisplayWords(cursor.getString(5));
                    Log.e("wtaskvo===>", "" + wtaskvo);
                    wordVo.add(wtaskvo);
                } while (cursor.moveToNext());
            }
        } else if (DatabaseUtils.queryNumEntries(databaseQuery, "WORDTable", "catid=?", new String[]{catid}) > 0) {
            // all words of the category were shown: reset them and draw again; a category with
            // no words gives the empty list
            updateWordTRendomDisp(null, catid);
            // updateWordTRendomDisp closes databaseQuery, so this second call reopens it through
            // openDataBaseQuery. Because the count was above zero and every flag is now '0', the
            // second query finds rows and does not recurse again.
            wordVo = getWordVoQuiz(catid);
        }
        cursor.close();
        return wordVo;
    }

    /**
     * With a null wordid, every word of categoryId gets isdisplayWords '0' and the result is 0.
     * Otherwise only that word is flagged '1' and the id is returned as an int. Both dataBase and
     * databaseQuery are closed afterwards, so the next reader has to reopen.
     */
    public int updateWordTRendomDisp(String wordid, String categoryId) {
        openDataBaseQuery();
        ContentValues values = new ContentValues();
        if (wordid == null) {
            values.put("isdisplayWords", "0");
            databaseQuery.update("WORDTable", values, "catid=?", new String[]{categoryId});

        } else {
            values.put("isdisplayWords", "1");
            databaseQuery.update("WORDTable", values, "wordid=?", new String[]{wordid});
        }
        if (dataBase != null) {
            dataBase.close();
        }
        databaseQuery.close();
        return wordid == null ? 0 : Integer.parseInt(wordid);
    }

    //wordTbl
    public void insertWordData(Context context, final JSONArray jArrayTask) throws JSONException {
        try {
            getWritableDatabase();
            //Open the database
            databaseQuery = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

            if ((databaseQuery != null) && (databaseQuery.isOpen())) {
                Log.e("open", "");
            } else {
                Log.e("open", "failed");
            }
            for (int i = 0; i < jArrayTask.length(); i++) {
                final JSONObject jsonObjectAdded = jArrayTask.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("wordid", jsonObjectAdded.getString("wordid"));
                values.put("catid", jsonObjectAdded.getString("catid"));
                values.put("word", jsonObjectAdded.getString("word"));
                values.put("is_active", jsonObjectAdded.getString("is_active"));
                values.put("is_deleted", jsonObjectAdded.getString("is_deleted"));
                values.put("isdisplayWords", "0");
                databaseQuery.insert("WORDTable", null, values);
                Log.e("WordTableNamevalues===>", "" + values);
            }
            databaseQuery.close();
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same pattern as updateCattTbl: rewrites the word row matched by wordid, leaves
     * isdisplayWords as it was, and returns wordid parsed as an int.
     */
    public int updateWordTbl(String wordid, String catid, String word, String is_active, String is_deleted) {
        openDataBaseQuery();
        databaseQuery = getWritableDatabase();
        String Query = "UPDATE WORDTable SET wordid=?,catid =?,word =?,is_active =?,is_deleted =?  WHERE wordid=?";
        databaseQuery.execSQL(Query, new Object[]{wordid, catid, word, is_active, is_deleted, wordid});
        Log.e("update WordTable", "" + Query);
        if (dataBase != null) {
            dataBase.close();
        }
        return Integer.parseInt(wordid);
    }

    /**
     * Besides copying the JSON fields, this resets isdisplayWords to '0', so each updated word can
     * be drawn again in the quiz.
     */
    public void updateWordData(Context context, final JSONArray jArrayTask) throws JSONException {
        try {
            getWritableDatabase();
            //Open the database
            databaseQuery = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
            if ((databaseQuery != null) && (databaseQuery.isOpen())) {
                Log.e("open", "");
            } else {
                Log.e("open", "failed");
            }
            for (int i = 0; i < jArrayTask.length(); i++) {
                final JSONObject jsonObjectAdded = jArrayTask.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("wordid", jsonObjectAdded.getString("wordid"));
                values.put("catid", jsonObjectAdded.getString("catid"));
                values.put("word", jsonObjectAdded.getString("word"));
                values.put("is_active", jsonObjectAdded.getString("is_active"));
                values.put("is_deleted", jsonObjectAdded.getString("is_deleted"));
                values.put("isdisplayWords", "0");
                databaseQuery.update("WORDTable", values, "wordid=?", new String[]{jsonObjectAdded.getString("wordid")});
                Log.e("update WordTable ===>", "" + values);
            }
            databaseQuery.close();

        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Deletes on the helper's connection; a wordid with no matching row changes nothing.
     */
    public void deleteWordData(String wordid) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("DELETE FROM WORDTable WHERE wordid = ?", new Object[]{wordid});
        Log.e("deleteWordData wordid", "" + wordid);
    }


    /**
     * Scores are stored as TEXT; the summing queries rely on SQLite's SUM reading numeric text as
     * numbers.
     */
    String TABLE_FinalScore = "CREATE TABLE TABLE_FinalScore(_id INTEGER PRIMARY KEY AUTOINCREMENT, _teams TEXT,_rounds TEXT,_score TEXT)";
    // Table Name
    private static final String TABLE_NAME = "TABLE_FinalScore";
    // Table columns
    private static final String KEY_ID = "_id";
    private static final String KEY_TEAMS = "_teams";
    private static final String KEY_ROUNDS = "_rounds";
    private static final String KEY_SCORE = "_score";
    private static final String KEY_SCORE_ROUNDS = "_score_rounds";

    /**
     * Inserts one score row with _id assigned by AUTOINCREMENT, then closes the helper's
     * connection; the helper opens a new one on its next getWritableDatabase.
     */
    public void addContact(FinaScoreVo contact) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TEAMS, contact.getTeams());
        values.put(KEY_ROUNDS, contact.getRounds());
        values.put(KEY_SCORE, contact.getScore());
        // Inserting Row
        db.insert(TABLE_NAME, null, values);
        db.close(); // Closing database connection
    }

    /**
     * One entry per team, holding its summed score, highest first. For example, rows (A,"5"),
     * (B,"7"), (A,"4") give A "9" then B "7". The rounds field is not set on these entries. SQLite
     * accepts the single-quoted table name here as an identifier.
     */
    public List<FinaScoreVo> getAllFinalData() {
        List<FinaScoreVo> contactList = new ArrayList<>();
        String selectQuery = "SELECT _teams,SUM(_score) FROM'TABLE_FinalScore'GROUP BY _teams ORDER BY SUM(_score) DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                FinaScoreVo contact = new FinaScoreVo();
                contact.setTeams(cursor.getString(0));
                contact.setScore(cursor.getString(1));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contactList;
    }

    /**
     * Same per-team sums as getAllFinalData but with no ORDER BY, so the order of teams is
     * whatever SQLite returns and the caller has to compare the scores itself.
     */
    public List<FinaScoreVo> getFinalWinTeams() {
        List<FinaScoreVo> contactList = new ArrayList<>();
        String selectQuery = "SELECT _teams,SUM(_score) FROM'TABLE_FinalScore'GROUP BY _teams";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                FinaScoreVo contact = new FinaScoreVo();
                contact.setTeams(cursor.getString(0));
                contact.setScore(cursor.getString(1));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contactList;
    }

    /**
     * Reads the poi rows for one username into maps keyed by the names below. Column 7 holds a
     * file name; when it contains "IMG" and that file exists under the public Pictures/MyCameraApp
     * directory, the image is added under "poi_image".
     */
    public ArrayList<HashMap<String, Object>> getPoiVoHashMap(String name) {
        ArrayList<HashMap<String, Object>> mylistPoi = new ArrayList<>();
        String selectQuery = "SELECT * FROM poi WHERE username=?";
        openDataBaseQuery();
        Cursor cursor = databaseQuery.rawQuery(selectQuery, new String[]{name});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    HashMap<String, Object> dictionary = new HashMap<>();
                    dictionary.put("catid", cursor.getString(0));
                    dictionary.put("cat_name", cursor.getString(1));
                    dictionary.put("cat_image", cursor.getString(2));
                    dictionary.put("inapp_prod_id", cursor.getString(3));
                    dictionary.put("is_paid", cursor.getString(4));
                    dictionary.put("is_active", cursor.getString(5));
                    dictionary.put("is_deleted", cursor.getString(6));

                    // File location
                    File mediaStorageDir = new File(
                            Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            "MyCameraApp");
                    // when path is not blank
                    if (cursor.getString(7).contains("IMG")) {
                        File imgFile = new File(mediaStorageDir.getPath()
                                + File.separator + cursor.getString(7));

                        if (imgFile.exists()) {

                            Bitmap myBitmap = BitmapFactory
                                    .decodeFile(imgFile.getAbsolutePath());
                            // convert the scaled bitmap into a Base64 string
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();

                            // Scales to a width of 320 and keeps the aspect ratio, multiplying
                            // before dividing so integer division loses less. For example,
                            // 1280x960 gives 320 x (960*320/1280) = 240.
                            Bitmap resized = Bitmap
                                    .createScaledBitmap(
                                            myBitmap,
                                            320,
                                            myBitmap.getHeight() * 320
                                                    / myBitmap.getWidth(),
                                            true);
                            // PNG is lossless, so the quality argument of 50 is ignored for this
                            // format.
                            resized.compress(Bitmap.CompressFormat.PNG, 50,
                                    baos);
                            byte[] b = baos.toByteArray();
                            // Base64.DEFAULT inserts line breaks into the output.
                            String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
                            dictionary.put("poi_image", imageEncoded);

                        } else {
                            Log.e("Path", "Path doesnt exist..." + imgFile);
                        }
                        // when path is blank
                    } else {
                        Log.e("Path", "Blank Path");
                    }
                    mylistPoi.add(dictionary);
                } while (cursor.moveToNext());
            }
        }
        return mylistPoi;
    }

    /**
     * Reads the task rows for one username, taking columns 0 to 4 by position into maps with the
     * word field names.
     */
    public ArrayList<HashMap<String, Object>> getTaskVoHashMap(String name) {
        ArrayList<HashMap<String, Object>> mylistTask = new ArrayList<>();
        String selectQuery = "SELECT * FROM task WHERE username=?";
        openDataBaseQuery();
        Cursor cursor = databaseQuery.rawQuery(selectQuery, new String[]{name});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    HashMap<String, Object> dictionary = new HashMap<>();
                    dictionary.put("wordid", cursor.getString(0));
                    dictionary.put("catid", cursor.getString(1));
                    dictionary.put("word", cursor.getString(2));
                    dictionary.put("is_active", cursor.getString(3));
                    dictionary.put("is_deleted", cursor.getString(4));
                    mylistTask.add(dictionary);
                } while (cursor.moveToNext());
            }

        }
        return mylistTask;
    }

    /**
     * Rewrites the teams, rounds and score of the row with this _id and returns _id as an int.
     * dataBase must have been set by open or openDataBase first, because it is closed here without
     * a null check.
     */
    public int updatetask(String _id, String _teams, String _rounds, String _score) {
        openDataBaseQuery();
        databaseQuery = getWritableDatabase();
        String updateQuery = "UPDATE TABLE_FinalScore SET _teams=?,_rounds =?,_score =?"
                + " WHERE _id=?";
        databaseQuery.execSQL(updateQuery, new Object[]{_teams, _rounds, _score, _id});
        Log.e("Remarks", "" + updateQuery);
        dataBase.close();
        return Integer.parseInt(_id);
    }

    /**
     * COUNT always yields exactly one row, so the count check holds whenever the query runs, and
     * an area with no matching rows gives 0.
     */
    public int getPoienrolled(String area) {
        String selectQuery = "SELECT COUNT(poi_code) FROM poi WHERE areaname=?"
                + " AND poi_enrollment='1'";
        int getPoienrolled = 0;
        openDataBaseQuery();
        Cursor cursor = databaseQuery.rawQuery(selectQuery, new String[]{area});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            getPoienrolled = Integer.parseInt(cursor.getString(0));
        }
        return getPoienrolled;
    }

    /**
     * Same as getPoienrolled, but counts rows whose poi_enrollment is '0'.
     */
    public int getPoiunenrolled(String area) {
        String selectQuery = "SELECT COUNT(poi_code) FROM poi WHERE areaname=?"
                + " AND poi_enrollment='0'";
        int getPoiunenrolled = 0;
        openDataBaseQuery();
        Cursor cursor = databaseQuery.rawQuery(selectQuery, new String[]{area});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            getPoiunenrolled = Integer.parseInt(cursor.getString(0));
        }
        return getPoiunenrolled;
    }

    /**
     * Counts enrolled rows across all areas.
     */
    public int getTotalenrolled() {
        String selectQuery = "SELECT COUNT(poi_code) FROM poi WHERE poi_enrollment='1'";
        int getenrolled = 0;
        openDataBaseQuery();
        Cursor cursor = databaseQuery.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            getenrolled = Integer.parseInt(cursor.getString(0));
        }
        return getenrolled;
    }

    /**
     * Counts unenrolled rows across all areas.
     */
    public int getTotalunenrolled() {
        String selectQuery = "SELECT COUNT(poi_code) FROM poi WHERE poi_enrollment='0'";
        int getunenrolled = 0;
        openDataBaseQuery();
        Cursor cursor = databaseQuery.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            getunenrolled = Integer.parseInt(cursor.getString(0));
        }
        return getunenrolled;
    }

    /**
     * Sets is_paid to "2" for the category. It uses databaseQuery as earlier calls left it and
     * opens nothing, so a connection must already be open. The "paymentDATA" preference is not
     * refreshed.
     */
    public void updateInAPp(String  catId) {

        ContentValues values = new ContentValues();

        values.put("is_paid","2");

        // update() returns the number of rows changed; 0 means no category has that catid.
        int ss = databaseQuery.update("CATTable", values, "catid = ?", new String[]{catId});
        Log.e("ss", "" + ss);
    }
}
