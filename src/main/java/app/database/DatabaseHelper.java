/*
 * Provides the keyboard's word data from a bundled SQLite file and from transliteration lookups.
 * ensureDatabase must run before the searches: it copies the asset file into the app's database
 * path when none exists, and onUpgrade deletes that file when the version rises. searchByPrefix
 * fills KeyboardData's parallel id and word lists from a prefix query. getSuggestions fills
 * KeyboardData's suggestion list either from offline JSON or, in online mode, by queueing a
 * TransliterationRequest whose callback parseSuggestions refills the list later. All results go
 * into lists shared through KeyboardData.instance rather than being built fresh per call.
 */
package app.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import app.spans.prefs.KeyboardData;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltator.sinhalakeyboard.Utils.AppController;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the file named Sinhala.sqlite at schema version 1 through SQLiteOpenHelper; the table
 * contents come from the asset copy, not from onCreate.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    public static final Companion Companion = new Companion(null);
    private final Context context;
    /**
     * Set only by openDatabase; the search methods get their handle from getReadableDatabase
     * instead.
     */
    private SQLiteDatabase database;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Creates no tables: the schema and rows arrive by copying the asset file over the one the
     * helper creates.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
    }

    public DatabaseHelper(Context context) {
        super(context, "Sinhala.sqlite", null, 1);
        Intrinsics.checkNotNullParameter(context, "myContext");
        this.context = context;
        String str = this.context.getPackageName();
        Log.d("Sinhala : pakeg", str);
        Log.e("Sinhala : pakeg", str);
    }

    /**
     * Checks only that a file exists at the app's database path; it does not open or validate it.
     */
    private final boolean databaseExists() {
        try {
            return this.context.getDatabasePath("Sinhala.sqlite").exists();
        } catch (SQLiteException e) {
            return false;
        }
    }

    private final void copyDatabaseFromAssets() throws IOException {
        // Overwrites any existing file at the database path; ensureDatabase closes the helper
        // before calling this, so no open connection holds the old file.
        OutputStream myOutput = new FileOutputStream(this.context.getDatabasePath("Sinhala.sqlite"));
        InputStream myInput = this.context.getAssets().open("Sinhala.sqlite");
        Intrinsics.checkNotNullExpressionValue(myInput, "myContext.assets.open(DATABASE_NAME)");
        // Copies in 1 KB chunks; read returns -1 at end of stream, which ends the loop, flushes
        // the output and closes both streams.
        byte[] buffer = new byte[1024];
        while (true) {
            int length = myInput.read(buffer);
            if (length > 0) {
                myOutput.write(buffer, 0, length);
            } else {
                myInput.close();
                myOutput.flush();
                myOutput.close();
                return;
            }
        }
    }

    public final void ensureDatabase() {
        if (databaseExists()) {
            Log.v("DB Exists", "db exists");
        }
        // getReadableDatabase first makes the helper create an empty database file and its
        // directory, so the FileOutputStream in copyDatabaseFromAssets has a path to write to.
        // close then releases that handle before the file is overwritten. A failed copy surfaces
        // as an Error rather than a checked exception.
        if (!databaseExists()) {
            getReadableDatabase();
            try {
                close();
                copyDatabaseFromAssets();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Removes the file so the next ensureDatabase call copies a fresh one from assets; any failure
     * is only printed.
     */
    public final void deleteDatabaseFile() {
        try {
            File file = this.context.getDatabasePath("Sinhala.sqlite");
            if (file.exists()) {
                file.delete();
                System.out.println((Object) "delete database file.");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkNotNullParameter(db, "db");
        // SQLiteOpenHelper calls this when the stored version is below the helper's; deleting the
        // file leaves the next ensureDatabase to copy the asset again.
        if (newVersion > oldVersion) {
            try {
                Log.v("Database Upgrade", "Database version higher than old.");
                deleteDatabaseFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void openDatabase() {
        // Flag 0 means read-write access without create, so the file must already exist, for
        // example after ensureDatabase.
        SQLiteDatabase open = SQLiteDatabase.openDatabase(this.context.getDatabasePath("Sinhala.sqlite").getPath(), null, 0);
        this.database = open;
        Intrinsics.checkNotNull(open);
        Log.d("Sinhala : ", open.isOpen() ? "database is open" : "database is not open");
    }


    /**
     * Runs as the Volley success callback. The body is a JSON array of objects; the loop visits
     * each one but keeps only the last object's hws array, whose entries replace the shared
     * suggestion list. For example, [{"hws":["a","b"]}] leaves the list as [a, b]. A parse error
     * is printed and leaves the list cleared or partly filled.
     */
    private static final void parseSuggestions(String response) {
        Intrinsics.checkNotNull(response);
        Log.d("SinhalaStatusresponse", Intrinsics.stringPlus(response, ""));
        KeyboardData.instance.suggestionList().clear();
        try {
            // An empty body only clears the list.
            if (response.length() > 0) {
                JSONArray jsonArray = new JSONArray(response);
                int size = jsonArray.length();
                JSONArray jarray = null;
                for (int i = 0; i < size; i++) {
                    JSONObject currentObject = jsonArray.getJSONObject(i);
                    jarray = currentObject.getJSONArray("hws");
                    Intrinsics.checkNotNull(jarray);
                    Log.d("devuser", jarray.toString());
                }
                KeyboardData.instance.suggestionList().clear();
                Intrinsics.checkNotNull(jarray);
                int size2 = jarray.length();
                for (int i2 = 0; i2 < size2; i2++) {
                    KeyboardData.instance.suggestionList().add(jarray.get(i2).toString());
                    Log.d("SinhalaStatusresponse", "   " + i2 + "    " + KeyboardData.instance.suggestionList());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs the message and the top stack frame of the Volley error; the suggestion list stays as
     * getSuggestions left it, which is cleared.
     */
    private static final void logRequestError(VolleyError error) {
        String error1 = error.getLocalizedMessage();
        Log.d("SinhalaStatuserror", error1 + "   ..  "  +  error.getStackTrace()[0]);
    }

    /**
     * Returns the shared suggestion list itself. Offline, it is filled before returning; online,
     * it is returned cleared and parseSuggestions fills it when the response arrives, so callers
     * see the words only after that callback.
     */
    public final ArrayList<String> getSuggestions(String str) {
        Intrinsics.checkNotNullParameter(str, "str");
        if (!KeyboardData.instance.isOnlineMode(this.context)) {
            KeyboardData.instance.suggestionList().clear();
            try {
                // offlineJson is one JSON object keyed by the typed text; a missing key throws
                // JSONException, which is printed and leaves the list empty.
                JSONArray jsonarray = new JSONObject(KeyboardData.instance.offlineJson()).getJSONArray(str);
                Intrinsics.checkNotNull(jsonarray);
                Log.d("Gujatati", Intrinsics.stringPlus("jsonarray", Integer.valueOf(jsonarray.length())));
                int size = jsonarray.length();
                for (int j = 0; j < size; j++) {
                    KeyboardData.instance.suggestionList().add(jsonarray.get(j).toString());
                    Log.d("SinhalaStatus ", KeyboardData.instance.suggestionList().get(j));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.d("SinhalaStatus", Intrinsics.stringPlus("Entry Search  else         ", Intrinsics.stringPlus(str, "         search word")));
            KeyboardData.instance.suggestionList().clear();
            // Example: str "ama" gives ...&text=ama%2C. Uri.encode escapes characters outside the
            // URL-safe set, and %2C is an encoded comma appended after the text.
            String url = KeyboardData.instance.transliterateUrl() + "/transliterate/indic?tlqt=1&langpair=en|" + KeyboardData.instance.languageCode() + "&text=" + Uri.encode(str) + "%2C";
            Response.Listener<String> listener = s1 -> parseSuggestions(s1);
            Response.ErrorListener errorlistener = error -> logRequestError(error);
            TransliterationRequest stringRequest = new TransliterationRequest(url, listener, errorlistener);
            // The request runs asynchronously on the app-wide Volley queue held by AppController,
            // whose instance must exist before this call.
            AppController instance = AppController.Companion.instance();
            Intrinsics.checkNotNull(instance);
            instance.addToRequestQueue(stringRequest);
            Log.d("SinhalaStatus", Intrinsics.stringPlus("Exit before logOutRequest", stringRequest));
        }
        return KeyboardData.instance.suggestionList();
    }

    /**
     * Fills KeyboardData's idList and wordList in step, so index i of each refers to the same row:
     * up to 11 rows whose word starts with name, in ascending order. Example: name "ka" binds the
     * pattern "ka%". Because name is bound as a LIKE pattern, any % or _ it contains acts as a
     * wildcard. Returns false only when the query failed before a cursor was created.
     */
    @SuppressLint("Range")
    public final boolean searchByPrefix(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            KeyboardData.instance.wordList().clear();
            KeyboardData.instance.idList().clear();
            cursor = db.rawQuery("SELECT id, word FROM Sinhala where word like ? Order by word ASC limit 11 ", new String[]{name + "%"});
            cursor.getCount();
            cursor.moveToFirst();
            do {
                KeyboardData.instance.idList().add(cursor.getString(cursor.getColumnIndex("id")));
                KeyboardData.instance.wordList().add(cursor.getString(cursor.getColumnIndex("word")));
                Log.d("Sinhala: nm_search", KeyboardData.instance.wordList().toString());
                Log.d("Sinhala: ID_search", KeyboardData.instance.idList().toString());
            } while (cursor.moveToNext());
        } catch (Exception e) {
        }

        if (cursor == null) return false;
        cursor.close();
        return true;
    }

    /**
     * Runs the same query and list fill as searchByPrefix, with the same return rule.
     */
    @SuppressLint("Range")
    public final boolean searchByPrefixFallback(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            KeyboardData.instance.wordList().clear();
            KeyboardData.instance.idList().clear();
            cursor = db.rawQuery("SELECT id, word FROM Sinhala where word like ? Order by word ASC limit 11 ", new String[]{name + "%"});
            cursor.getCount();

            cursor.moveToFirst();
            do {
                KeyboardData.instance.idList().add(cursor.getString(cursor.getColumnIndex("id")));
                KeyboardData.instance.wordList().add(cursor.getString(cursor.getColumnIndex("word")));
                Log.d("Sinhala: nm_search", KeyboardData.instance.wordList().toString());
                Log.d("Sinhala: ID_search", KeyboardData.instance.idList().toString());
            } while (cursor.moveToNext());
        } catch (Exception e2) {
        }

        if (cursor == null) return false;
        cursor.close();
        return true;
    }
}
