/*
 * Wraps the dictionary database opened through DBAdapter: it pages and searches word rows, adds
 * and removes user words, and keeps favourites and history tables that hold word ids (plus a
 * language for favourites added through addRemoveToFav). Several read paths pass a Cursor to
 * listFromCursor, which builds Word objects and closes it. History and favourite reads instead
 * look up each stored id with getWordById. The static SELECTED_LAMGUAGE, TABLE_DICTONARY and LIMIT
 * are shared by every instance and decide which rows and table the queries use.
 */
package com.jalnono.tabirlari;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

public class DBManager {
    /**
     * Starts empty and is read at query time by getWords(boolean, int), checkFav and the favourite
     * insert in manageFavs.
     */
    public static String SELECTED_LAMGUAGE = "";
    public static String TABLE_DICTONARY = "girl_names";
    static final String COL_IS_USER = "is_user_added";
    static final String COL_MEANING = "Meaning";
    static final String COL_WORD = "Word";
    static final String TABLE_FAVS = "tblFav";
    static final String TABLE_HISTORY = "tblHistory";

    static int LIMIT = 25;
    private static final String COL_LANGUAGE = "language";
    static final String COL_ID = "Id";
    private static final String COL_WORD_ID = "word_id";
    ArrayList<Word> words;
    private DBAdapter adapter;
    private String wordColumn;
    private String meaningColumn;

    /**
     * The database is opened at construction, so adapter.db is ready for every method; nothing in
     * this class closes it.
     */
    public DBManager(Context context) {
        adapter = new DBAdapter(context);
        adapter.openDataBase();
    }

    ArrayList<Word> getWords(int offsetVal) {
        // The limit string follows SQLite's "offset,count" form: offsetVal 50 with LIMIT 25 gives
        // "50,25", the 51st to 75th rows. No ORDER BY is given, so the order is whatever SQLite
        // returns.
        Cursor cursor = adapter.db.query(TABLE_DICTONARY, null, null, null, null, null, null, offsetVal + "," + LIMIT);
        return listFromCursor(cursor);
    }

    /**
     * Maps each row to a Word, with is_user_added true only when it equals 1. The cursor is closed
     * here, so callers must not reuse it, and an empty cursor gives an empty list.
     */
    ArrayList<Word> listFromCursor(Cursor cursor) {
        ArrayList<Word> arrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Word word = new Word();
            word.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
            word.setWord(cursor.getString(cursor.getColumnIndex(COL_WORD)));
            word.setMeaning(cursor.getString(cursor.getColumnIndex(COL_MEANING)));
            word.setUserAdded(cursor.getInt(cursor.getColumnIndex(COL_IS_USER)) == 1);
            arrayList.add(word);
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Pages through history or favourites filtered by the current language, then runs one
     * getWordById query per stored word_id. An id with no matching word row adds null to the list.
     */
    ArrayList<Word> getWords(boolean history, int offsetVal) {
        String table = history ? TABLE_HISTORY : TABLE_FAVS;
        Cursor cursor = adapter.db.query(table, null, COL_LANGUAGE + "=?",
                new String[]{"" + SELECTED_LAMGUAGE}, null, null, null, offsetVal + "," + LIMIT);
        ArrayList<Word> arrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex(COL_WORD_ID));
            arrayList.add(getWordById(id));
        }
        cursor.close();
        return arrayList;
    }

    ArrayList<Word> getSearchResult(String str) {
        // Both columns are reset on each call, so an earlier call's choice never carries over.
        // Only the Word column is lowercased; the Meaning column is the same in both branches.
        wordColumn = "lower(" + COL_WORD + ")";
        meaningColumn = COL_MEANING;
        if (MainActivity.isSecond) {
            wordColumn = COL_WORD;
            meaningColumn = COL_MEANING;
        }
        Cursor cursor = adapter.db.query(TABLE_DICTONARY, null,
                wordColumn + " like ? OR " + meaningColumn + " like ?",
                new String[]{str + "%", str + "%"}, null, null, null, null);
        return listFromCursor(cursor);

    }

    /**
     * Returns null when no row has this Id, so lists built from it can contain null.
     */
    Word getWordById(int id) {
        Word word = null;
        Cursor query = adapter.db.query(TABLE_DICTONARY, null, COL_ID + "=?", new String[]{"" + id}, null, null, null);
        if (query.moveToNext()) {
            word = new Word();
            word.setId(query.getInt(query.getColumnIndex(COL_ID)));
            word.setWord(query.getString(query.getColumnIndex(COL_WORD)));
            word.setMeaning(query.getString(query.getColumnIndex(COL_MEANING)));
            word.setUserAdded(query.getInt(query.getColumnIndex(COL_IS_USER)) == 1);
        }
        query.close();
        return word;
    }

    long addNewWord(Word word) {
        ContentValues content = new ContentValues();
        content.put(COL_WORD, word.getWord());
        content.put(COL_MEANING, word.getMeaning());
        content.put(COL_IS_USER, 1);
        // Returns the new row id, or -1 if SQLiteDatabase.insert fails. The Word's own id is not
        // written.
        return adapter.db.insert(TABLE_DICTONARY, null, content);
    }

    void removeWord(int id) {
        // History and favourite rows are removed before the word row, so neither list keeps an id
        // that no longer resolves.
        removeFrom(id, true);
        removeFrom(id, false);
        adapter.db.delete(TABLE_DICTONARY, COL_ID + "=?", new String[]{"" + id});
    }

    void addTo(int id, boolean isHistory) {
        manageHistoryFavs(isHistory, true, id);
    }

    /**
     * The boolean chooses insert (true, with the current language) or delete (false) on the
     * favourites table only; history is untouched.
     */
    void addRemoveToFav(int id, boolean isHistory) {
        manageFavs(isHistory, id);
    }

    private void manageFavs(boolean isHistory, int id) {
        if (isHistory) {
            ContentValues cv = new ContentValues();
            cv.put(COL_WORD_ID, id);
            cv.put(COL_LANGUAGE, SELECTED_LAMGUAGE);
            adapter.db.insert(TABLE_FAVS, null, cv);
        } else {
            // Deletes every favourite row for this id in any language, while checkFav only sees
            // rows for the current language.
            adapter.db.delete(TABLE_FAVS, COL_WORD_ID + "=?", new String[]{"" + id});
        }
    }

    void removeFrom(int id, boolean isHistory) {
        manageHistoryFavs(isHistory, false, id);
    }

    /**
     * Favourites and history are both keyed by word_id; rows added here carry no language value.
     */
    private void manageHistoryFavs(boolean isHistory, boolean add, int id) {
        String table;
        String ID;

        // Both branches use word_id, so only the table differs.
        if (isHistory == false) {
            table = TABLE_FAVS;
            ID = COL_WORD_ID;
        } else {
            table = TABLE_HISTORY;
            ID = COL_WORD_ID;
        }

        // Inserting does not look for an existing row, so opening the same word twice adds two
        // history rows. Deleting removes all rows for the id.
        if (add) {
            ContentValues cv = new ContentValues();
            cv.put(ID, id);
            adapter.db.insert(table, null, cv);
        } else {
            adapter.db.delete(table, ID + "=?", new String[]{"" + id});
        }
    }

    /**
     * True when at least one favourites row has this id and the current SELECTED_LAMGUAGE. Rows
     * inserted without a language do not count.
     */
    boolean checkFav(int id) {
        Cursor query = adapter.db.query(TABLE_FAVS, null, COL_WORD_ID + "=? AND " + COL_LANGUAGE + "=?", new String[]{"" + id, SELECTED_LAMGUAGE}, null, null, null);
        boolean isFav = query.moveToNext();
        query.close();
        return isFav;
    }

    void clearTable(boolean isHistory) {
        String table = isHistory ? TABLE_HISTORY : TABLE_FAVS;
        // A null where clause deletes every row of the chosen table.
        adapter.db.delete(table, null, null);
    }

    int getRandomNumber(int limit) {
        // Returns 0 to limit-1. A limit of 0, as for an empty table, makes Random.nextInt throw
        // IllegalArgumentException.
        return new Random().nextInt(limit);
    }

    /**
     * The count is taken from a full query of Id values.
     */
    int getDictonarySize() {
        Cursor query = adapter.db.query(TABLE_DICTONARY, new String[]{COL_ID}, null, null, null, null, null);
        int size = query.getCount();
        query.close();
        return size;
    }

    ArrayList getQuizQuestion() {
        ArrayList arrayList = new ArrayList();
        // Ids start at 1, so the index is shifted by one to be used as an Id.
        int firstRandom = getRandomNumber(getDictonarySize()) + 1;
        // With 10 rows the draw is 0 to 9, giving Id 1 to 10. An Id that is no longer present
        // makes getWordById add null.
        arrayList.add(getWordById(firstRandom));
        for (int i = 0; i < 3; i++) {
            if (getRandomNumber(getDictonarySize()) == firstRandom) {
                getRandomNumber(getDictonarySize());
            }
        }


        return arrayList;
    }

    ArrayList<Word> getQuiz() {
        // Ordering by SQLite's random() with limit "4" returns four distinct rows, or all rows
        // when the table has fewer.
        Cursor query = adapter.db.query(TABLE_DICTONARY, null, null, null, null, null, "random()", "4");
        return listFromCursor(query);
    }

    ArrayList<Word> getAllEnglishWords(String tableName) {
        // Reads every row of any table that has the four columns listFromCursor expects.
        Cursor query = adapter.db.query(tableName, null, null, null, null, null, null, null);
        return listFromCursor(query);
    }

    void clearTable(String tableName) {
        adapter.db.delete(tableName, null, null);
    }

    void addEncrypted(Word word, String tableName) {
        ContentValues content = new ContentValues();
        content.put(COL_WORD, word.getWord());
        content.put(COL_MEANING, word.getMeaning());
        content.put(COL_IS_USER, 1);
        // Updates the existing row with the Word's Id rather than inserting, and marks it
        // user-added. The logged value is the number of rows changed, which is 0 when no row has
        // that Id.
        long insert = adapter.db.update(tableName, content, COL_ID + " = ?", new String[]{String.valueOf(word.getId())});
        Log.d("AppDebug", "Res " + insert);
    }

    Word getRandomWord() {
        ArrayList<Word> wordArrayList = listFromCursor(adapter.db.rawQuery("SELECT * FROM " + TABLE_DICTONARY + " ORDER BY RANDOM() LIMIT 1", null));
        // An empty table gives an empty list, so get(0) throws IndexOutOfBoundsException.
        return wordArrayList.get(0);
    }
}
