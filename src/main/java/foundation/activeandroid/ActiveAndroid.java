package foundation.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import foundation.activeandroid.util.Log;

/**
 * The app's small object store: {@link Model} subclasses are saved into one SQLite database that
 * {@link #initialize(Context)} opens and {@link #dispose()} closes.
 */
public final class ActiveAndroid {

    static final String DATABASE_NAME = "Application.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper sDatabaseHelper;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        // A second call (a new Application) reopens the store for the new context.
        if (sDatabaseHelper != null) {
            sDatabaseHelper.close();
        }
        sDatabaseHelper = new DatabaseHelper(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
        Log.i("ActiveAndroid initialized successfully.");
    }

    public static synchronized void dispose() {
        if (sDatabaseHelper != null) {
            sDatabaseHelper.close();
            sDatabaseHelper = null;
        }
        Log.i("ActiveAndroid disposed.");
    }

    static synchronized SQLiteDatabase getDatabase() {
        if (sDatabaseHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return sDatabaseHelper.getWritableDatabase();
    }

    /**
     * Tables are made by {@link Model} on first use, so a new database starts empty.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
