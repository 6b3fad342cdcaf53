package com.jalnono.tabirlari;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Opens the dictionary database that ships in assets, copying it to the app's database path the
 * first time it is needed.
 */
public class DBAdapter extends SQLiteOpenHelper {
    private static final String DB_NAME = "dictionary.db";
    private final Context context;
    SQLiteDatabase db;

    public DBAdapter(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /**
     * Copies the database from assets unless the copy already exists.
     */
    public void createDataBase() throws IOException {
        File path = context.getDatabasePath(DB_NAME);
        // Only the file's presence is checked, so a copy already in place is never replaced by the
        // asset.
        if (path.exists()) {
            return;
        }
        // On first launch the databases folder may not exist yet, and Files.copy does not create
        // parent folders.
        path.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DB_NAME)) {
            // Files.copy fails if the target already exists, which the check above rules out on
            // later calls.
            Files.copy(in, path.toPath());
        }
    }

    /**
     * Opens the copy for reading and writing; on first launch it is made here, since DBManager
     * opens before MainActivity's getList creates it.
     */
    public void openDataBase() throws SQLException {
        try {
            createDataBase();
        } catch (IOException e) {
            // The copy failure comes out as the unchecked SQLException, with the IOException as
            // its cause.
            throw new SQLException("Cannot copy " + DB_NAME, e);
        }
        // Opened directly rather than through the helper, so this handle never runs onCreate or
        // onUpgrade.
        db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        // db stays null until openDataBase has succeeded.
        if (db != null) {
            db.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
