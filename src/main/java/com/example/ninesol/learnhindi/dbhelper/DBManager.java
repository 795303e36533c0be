/*
 * Gives read and update access to a prebuilt SQLite database shipped as an app asset, which holds
 * categorised learning rows, Hindi titles and an English–Hindi dictionary. createDataBase has to
 * run before the queries. It copies the asset over the app's database file when that file is
 * missing, or when the version stored in shared preferences is at most 1, and then records version
 * 2. Each query method takes a handle from the nested SQLiteOpenHelper, turns cursor rows into
 * data-model objects or string arrays, and closes the cursor and the handle before it returns.
 * Favorites live in the dictionary table's favorite column: setFavorite writes it and the two
 * favorite listings read it back.
 */
package com.example.ninesol.learnhindi.dbhelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.ninesol.learnhindi.datamodel.DictionaryData;
import com.example.ninesol.learnhindi.datamodel.HindiDataModel;
import com.example.ninesol.learnhindi.datamodel.HindiTitleDataModel;
import com.example.ninesol.learnhindi.preferences.SettingsSharedPref;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class DBManager {
    /**
     * Column names made public for callers. The queries in this class spell their column names
     * inline, so changing a constant here does not change any query.
     */
    public static final String FLD_ID = "_id";
    public static final String FLD_CONTENT = "content";
    public static final String FLD_OPT1 = "opt1";
    public static final String FLD_OPT2 = "opt2";
    public static final String FLD_OPT3 = "opt3";
    public static final String FLD_OPT4 = "opt4";
    public static final String FLD_ANSWER = "answer";
    public static final String FLD_FAV = "favorite";
    public static final String FLD_QUESTION = "question";
    public static final String FLD_SUBCATEGORY = "subcategory";
    public static final String FLD_CATEGORY = "category";
    /**
     * The name of the database file the helper opens. checkDataBase and copyDataBase use the
     * literal "LearnHindiDB" for both the file path and the asset name, so all three must stay
     * equal or the helper would read a different file from the one copied.
     */
    private static final String DATABASE_NAME = "LearnHindiDB";
    private static final int DATABASE_VERSION = 1;
    private String TBL_HINDIDB = "hindiDB";
    private String TBL_HINDITITLES = "hindiTitles";
    private final Context context;
    private DatabaseHelper DBHelper;
    /**
     * Set by open(). The query methods ignore it and each takes its own handle from DBHelper.
     */
    private SQLiteDatabase db;

    public DBManager(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * Returns this so a caller can chain open() straight after construction.
     */
    public DBManager open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        DBHelper.close();
    }

    /**
     * Installs the asset database. If the file exists and the stored version is 1 or less, the
     * asset is copied over it, so existing data in that file, favorites included, is replaced. If
     * the stored version is 2 or more, nothing is copied. In both copy paths the stored version
     * then becomes 2, so the copy runs again only when that preference reads 1 or less.
     */
    public void createDataBase() throws IOException {
        // The SettingsSharedPref instance is built before its static chkDbVersion and setDbVersion
        // calls below, and it is not kept.
        new SettingsSharedPref(context);
        boolean dbExist = checkDataBase();
        int version = SettingsSharedPref.chkDbVersion();
        if (dbExist) {
            if (version <= 1) {
                copyDataBase();
                SettingsSharedPref.setDbVersion(2);
            } else if (1 > version) {
                SettingsSharedPref.setDbVersion(2);
            }
        } else {
            // This creates the databases directory and an empty file through the helper, so the
            // FileOutputStream in copyDataBase has a directory to write into. The helper is closed
            // so no connection stays open on that file while the asset overwrites it.
            this.DBHelper.getReadableDatabase();
            this.DBHelper.close();
            try {
                copyDataBase();
                SettingsSharedPref.setDbVersion(2);
            } catch (IOException e) {
                // When the file is missing and the copy fails, the checked IOException is turned
                // into an Error, which callers that catch only exceptions will not catch.
                throw new Error("Error copying database");
            }

        }
    }

    /**
     * Reports whether a database file at the app's database path can be opened read-only. An open
     * failure raises SQLiteException, which leaves checkDB null, so the method returns false. A
     * successful open is closed at once so that no handle is left on the file.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = context.getDatabasePath("LearnHindiDB").getPath();
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            // database does not exist yet
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    /**
     * Copies the asset byte for byte into the database path in 1024-byte chunks. FileOutputStream
     * truncates any existing file first, so the result is exactly the asset. The loop stops when
     * read returns -1 at end of stream.
     */
    public void copyDataBase() throws IOException {
        String DB_PATH = context.getDatabasePath("LearnHindiDB").getPath();
        InputStream myInput = context.getAssets().open("LearnHindiDB");
        OutputStream myOutput = new FileOutputStream(DB_PATH);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Lists the distinct Category values in query order and inserts the extra entry "Dictionary"
     * just before "Phrases". For example, [Basics, Phrases, Numbers] becomes [Basics, Dictionary,
     * Phrases, Numbers]. If no category equals "Phrases" exactly (the match is case-sensitive),
     * "Dictionary" does not appear at all.
     */
    public ArrayList<String> getCategories() {
        String query = "select distinct Category from hindiDB";
        SQLiteDatabase _db = DBHelper.getReadableDatabase();
        Cursor cursor = _db.rawQuery(query, null);
        ArrayList<String> categories = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                categories.add(cursor.getString(cursor.getColumnIndex("Category")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        _db.close();
        // "Dictionary" is listed right before "Phrases"
        ArrayList<String> _categories = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).equals("Phrases")) {
                _categories.add("Dictionary");
            }
            _categories.add(categories.get(i));

        }
        categories.clear();
        categories = _categories;
        return categories;
    }

    /**
     * Looks up the Hindi title and transliteration for a category's English name. The loop
     * overwrites the same object, so when several rows match, the last one wins. With no match,
     * the model comes back with its setters never called.
     */
    public HindiTitleDataModel getHindiCategories(String category) {
        String query = "select * from hindiTitles where English=?";
        SQLiteDatabase _db = DBHelper.getReadableDatabase();
        Cursor cursor = _db.rawQuery(query, new String[]{String.valueOf(category)});
        HindiTitleDataModel hindiCategory = new HindiTitleDataModel();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                hindiCategory.setHindi(cursor.getString(cursor.getColumnIndex("Hindi")));
                hindiCategory.setTransliteration(cursor.getString(cursor.getColumnIndex("Transliteration")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        _db.close();
        return hindiCategory;
    }

    /**
     * Returns the distinct Sub_Category values of one category, in query order, or an empty list
     * if the category has no rows.
     */
    public ArrayList<String> getSubCategories(String category) {
        String query = "select distinct Sub_Category from hindiDB where Category=?";
        SQLiteDatabase _db = DBHelper.getReadableDatabase();
        Cursor cursor = _db.rawQuery(query, new String[]{String.valueOf(category)});
        ArrayList<String> subCategories = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                subCategories.add(cursor.getString(cursor.getColumnIndex("Sub_Category")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        _db.close();
        return subCategories;
    }

    /**
     * Runs the same English-name lookup on hindiTitles as getHindiCategories, with the same
     * last-row-wins and no-match behaviour.
     */
    public HindiTitleDataModel getHindiSubCategories(String subCategory) {
        String query = "select * from hindiTitles where English=?";
        SQLiteDatabase _db = DBHelper.getReadableDatabase();
        Cursor cursor = _db.rawQuery(query, new String[]{String.valueOf(subCategory)});
        HindiTitleDataModel hindiCategory = new HindiTitleDataModel();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                hindiCategory.setHindi(cursor.getString(cursor.getColumnIndex("Hindi")));
                hindiCategory.setTransliteration(cursor.getString(cursor.getColumnIndex("Transliteration")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        _db.close();
        return hindiCategory;
    }

    /**
     * Builds one model per row of the given subcategory. The Index column is read as text and
     * parsed to an int, so a non-numeric value there throws NumberFormatException.
     */
    public ArrayList<HindiDataModel> getHindiData(String subcategory) {
        String query = "select * from hindiDB where Sub_Category=?";
        SQLiteDatabase _db = DBHelper.getReadableDatabase();
        Cursor cursor = _db.rawQuery(query, new String[]{String.valueOf(subcategory)});
        ArrayList<HindiDataModel> hindiDataModelArrayList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                HindiDataModel hindiDataModel = new HindiDataModel();
                hindiDataModel.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Index"))));
                hindiDataModel.setCategory(cursor.getString(cursor.getColumnIndex("Category")));
                hindiDataModel.setEnglish(cursor.getString(cursor.getColumnIndex("English")));
                hindiDataModel.setHindi(cursor.getString(cursor.getColumnIndex("Hindi")));
                hindiDataModel.setTransliteration(cursor.getString(cursor.getColumnIndex("Transliteration")));
                hindiDataModel.setSubCategory(cursor.getString(cursor.getColumnIndex("Sub_Category")));
                // Drops any row whose English text equals the subcategory name itself. For a
                // subcategory "Colors", a row with English "Colors" is left out while its other
                // rows are kept.
                if (!hindiDataModel.getEnglish().equals(subcategory)) {
                    hindiDataModelArrayList.add(hindiDataModel);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        _db.close();
        return hindiDataModelArrayList;
    }

    /**
     * Finds dictionary entries whose English word starts with the given text, by appending "%" to
     * it for LIKE. SQLite's default LIKE ignores ASCII case, so "a" matches both "apple" and
     * "Apple". A "%" or "_" inside the argument also acts as a wildcard.
     */
    public ArrayList<DictionaryData> getEnglishWord(String alphabet) {
        String query = "SELECT * FROM hindi_dictionary WHERE word LIKE ?";
        SQLiteDatabase _db = DBHelper.getReadableDatabase();
        Cursor cursor = _db.rawQuery(query, new String[]{alphabet + "%"});
        ArrayList<DictionaryData> dictionaryDataArrayList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                DictionaryData dictionaryData = new DictionaryData();
                // The id and favorite columns are read as strings and parsed to ints. A null or
                // non-numeric value makes the parse throw, which stops the whole listing.
                dictionaryData.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
                dictionaryData.setWord(cursor.getString(cursor.getColumnIndex("word")));
                dictionaryData.setHint(cursor.getString(cursor.getColumnIndex("hint")));
                dictionaryData.setFavorite(Integer.parseInt(cursor.getString(cursor.getColumnIndex("favorite"))));
                dictionaryDataArrayList.add(dictionaryData);
            } while (cursor.moveToNext());
        }
        cursor.close();
        _db.close();
        return dictionaryDataArrayList;
    }

    /**
     * Returns every English word in table order, for suggestion lists. The array is sized from the
     * cursor's row count before it is filled, so each row fills exactly one slot and an empty
     * table gives a zero-length array.
     */
    public String[] getEnglishSuggestion() {
        String query = "select word from hindi_dictionary";
        SQLiteDatabase _db = DBHelper.getReadableDatabase();
        Cursor cursor = _db.rawQuery(query, null);
        String[] suggestionList = new String[cursor.getCount()];
        int i = 0;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                suggestionList[i] = cursor.getString(cursor.getColumnIndex("word"));
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        _db.close();
        return suggestionList;
    }

    /**
     * Returns the Hindi text of the rows in the "Alphabets" subcategory, in query order, in an
     * array sized to the row count.
     */
    public String[] getHindiAlphabets() {
        String query = "select hindi from hindiDB where Sub_Category='Alphabets'";
        SQLiteDatabase _db = DBHelper.getReadableDatabase();
        Cursor cursor = _db.rawQuery(query, null);
        String[] hindiAlphabets = new String[cursor.getCount()];
        int i = 0;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                hindiAlphabets[i] = cursor.getString(cursor.getColumnIndex("Hindi"));
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        _db.close();
        return hindiAlphabets;
    }

    /**
     * Works like getEnglishWord but matches the prefix against the hint column instead of the word
     * column.
     */
    public ArrayList<DictionaryData> getHindiWord(String alphabet) {
        String query = "SELECT * FROM hindi_dictionary WHERE hint LIKE ?";
        SQLiteDatabase _db = DBHelper.getReadableDatabase();
        Cursor cursor = _db.rawQuery(query, new String[]{alphabet + "%"});
        ArrayList<DictionaryData> dictionaryDataArrayList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                DictionaryData dictionaryData = new DictionaryData();
                dictionaryData.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
                dictionaryData.setWord(cursor.getString(cursor.getColumnIndex("word")));
                dictionaryData.setHint(cursor.getString(cursor.getColumnIndex("hint")));
                dictionaryData.setFavorite(Integer.parseInt(cursor.getString(cursor.getColumnIndex("favorite"))));
                dictionaryDataArrayList.add(dictionaryData);
            } while (cursor.moveToNext());
        }
        cursor.close();
        _db.close();
        return dictionaryDataArrayList;
    }

    /**
     * Returns every hint value in table order, in an array sized to the row count, for the
     * Hindi-side suggestion list.
     */
    public String[] getHindiSuggestion() {
        String query = "select hint from hindi_dictionary";
        SQLiteDatabase _db = DBHelper.getReadableDatabase();
        Cursor cursor = _db.rawQuery(query, null);
        String[] suggestionList = new String[cursor.getCount()];
        int i = 0;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                suggestionList[i] = cursor.getString(cursor.getColumnIndex("hint"));
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        _db.close();
        return suggestionList;
    }

    /**
     * Finds the dictionary entry whose word equals the argument exactly. It returns null when no
     * row matches. When several rows match, the fields of the last one are returned.
     */
    public DictionaryData getRecordEnglish(String record_word) {
        String query = "select * from hindi_dictionary where word=?";
        SQLiteDatabase _db = DBHelper.getReadableDatabase();
        Cursor cursor = _db.rawQuery(query, new String[]{String.valueOf(record_word)});
        DictionaryData dictionarydata = new DictionaryData();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    dictionarydata.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
                    dictionarydata.setWord(cursor.getString(cursor.getColumnIndex("word")));
                    dictionarydata.setHint(cursor.getString(cursor.getColumnIndex("hint")));
                    dictionarydata.setFavorite(Integer.parseInt(cursor.getString(cursor.getColumnIndex("favorite"))));
                } while (cursor.moveToNext());
            } else {
                // Null tells the caller there is no match, unlike getDailyWord, which returns an
                // empty object in that case.
                dictionarydata = null;
            }
        } else {
            dictionarydata = null;
        }
        cursor.close();
        _db.close();
        return dictionarydata;
    }

    /**
     * Works like getRecordEnglish but matches exactly on the hint column, returning null when no
     * row matches.
     */
    public DictionaryData getRecordHindi(String record_word) {
        String query = "select * from hindi_dictionary where hint=?";
        SQLiteDatabase _db = DBHelper.getReadableDatabase();
        Cursor cursor = _db.rawQuery(query, new String[]{String.valueOf(record_word)});
        DictionaryData dictionarydata = new DictionaryData();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    dictionarydata.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
                    dictionarydata.setWord(cursor.getString(cursor.getColumnIndex("word")));
                    dictionarydata.setHint(cursor.getString(cursor.getColumnIndex("hint")));
                    dictionarydata.setFavorite(Integer.parseInt(cursor.getString(cursor.getColumnIndex("favorite"))));
                } while (cursor.moveToNext());
            } else {
                dictionarydata = null;
            }
        } else {
            dictionarydata = null;
        }
        cursor.close();
        _db.close();
        return dictionarydata;
    }

    /**
     * Writes the entry's favorite value to the row with the same id. Both values are concatenated
     * into the SQL text as quoted literals. Writing a value other than 1 or 2 takes the entry out
     * of both getFavorites and getFavoritesHindi.
     */
    public void setFavorite(DictionaryData dictionaryData) {
        String query = "UPDATE hindi_dictionary SET favorite='" + dictionaryData.getFavorite() + "' WHERE _id='" + dictionaryData.getId() + "'";
        SQLiteDatabase _db = DBHelper.getWritableDatabase();
        _db.execSQL(query);
        _db.close();
    }

    /**
     * Loads the entry with the given id. If no row has that id, it returns a new DictionaryData
     * whose setters were never called, not null.
     */
    public DictionaryData getDailyWord(int record_id) {
        String query = "select * from hindi_dictionary where _id='" + record_id + "'";
        SQLiteDatabase _db = DBHelper.getReadableDatabase();
        Cursor cursor = _db.rawQuery(query, null);
        DictionaryData dictionarydata = new DictionaryData();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                dictionarydata.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
                dictionarydata.setWord(cursor.getString(cursor.getColumnIndex("word")));
                dictionarydata.setHint(cursor.getString(cursor.getColumnIndex("hint")));
                dictionarydata.setFavorite(Integer.parseInt(cursor.getString(cursor.getColumnIndex("favorite"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        _db.close();
        return dictionarydata;
    }

    /**
     * Lists the entries whose favorite column is '1' and marks each with language true. Because a
     * row holds one favorite value, an entry shows up in at most one of this list and
     * getFavoritesHindi.
     */
    public ArrayList<DictionaryData> getFavorites() {
        String query = "select * from hindi_dictionary where favorite='1'";
        SQLiteDatabase _db = DBHelper.getReadableDatabase();
        Cursor cursor = _db.rawQuery(query, null);
        ArrayList<DictionaryData> dictionaryDataArrayList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                DictionaryData dictionaryData = new DictionaryData();
                dictionaryData.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
                dictionaryData.setWord(cursor.getString(cursor.getColumnIndex("word")));
                dictionaryData.setHint(cursor.getString(cursor.getColumnIndex("hint")));
                dictionaryData.setFavorite(Integer.parseInt(cursor.getString(cursor.getColumnIndex("favorite"))));
                dictionaryData.setLanguage(true);
                dictionaryDataArrayList.add(dictionaryData);
            } while (cursor.moveToNext());
        }
        cursor.close();
        _db.close();
        return dictionaryDataArrayList;
    }

    /**
     * Lists the entries whose favorite column is '2' and marks each with language false, which is
     * how callers tell these apart from the '1' favorites.
     */
    public ArrayList<DictionaryData> getFavoritesHindi() {
        String query = "select * from hindi_dictionary where favorite='2'";
        SQLiteDatabase _db = DBHelper.getReadableDatabase();
        Cursor cursor = _db.rawQuery(query, null);
        ArrayList<DictionaryData> dictionaryDataArrayList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                DictionaryData dictionaryData = new DictionaryData();
                dictionaryData.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
                dictionaryData.setWord(cursor.getString(cursor.getColumnIndex("word")));
                dictionaryData.setHint(cursor.getString(cursor.getColumnIndex("hint")));
                dictionaryData.setFavorite(Integer.parseInt(cursor.getString(cursor.getColumnIndex("favorite"))));
                dictionaryData.setLanguage(false);
                dictionaryDataArrayList.add(dictionaryData);
            } while (cursor.moveToNext());
        }
        cursor.close();
        _db.close();
        return dictionaryDataArrayList;
    }

    /**
     * Opens the database file named DATABASE_NAME at version 1. The tables come from the asset
     * that copyDataBase writes over that file, not from SQL run here.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Left empty. A fresh file made by the helper has no tables until copyDataBase overwrites
         * it with the asset.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        /**
         * Left empty. DATABASE_VERSION stays 1, and asset refreshes are driven by the
         * shared-preference version in createDataBase rather than by this callback.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
