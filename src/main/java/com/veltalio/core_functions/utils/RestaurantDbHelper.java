/*
 * Keeps a local SQLite copy of one restaurant's menu data (categories, products, subproducts,
 * option groups and options), its delivery regions and streets, and saved customer addresses.
 * Writing takes two steps: a createBulkInsert method turns a list of models into INSERT OR REPLACE
 * statement text, and the caller hands each statement to bulkInsert, which executes it. Every read
 * method builds its own helper, opens the database, maps cursor rows onto fresh model objects and
 * closes the database before returning. The getLatest date methods return the largest updated_at
 * of one table. The database file is the only state that calls share.
 */
package com.veltalio.core_functions.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.veltalio.core_functions.CustomCallback;
import com.veltalio.core_functions.OptionGroup;
import com.veltalio.core_functions.Options;
import com.veltalio.core_functions.models.CustomerAddressModel;

import java.util.ArrayList;

/**
 * Apart from the lifecycle callbacks, every method below is static and creates a new
 * RestaurantDbHelper per call, so no open connection or cached data survives between calls; the
 * context passed in decides which restaurant's file each call touches.
 */
public class RestaurantDbHelper extends SQLiteOpenHelper {
    /**
     * Prefix of the database file name; the constructor appends the chosen restaurant and .db, so
     * changing this prefix makes every install open a new, empty file instead of its existing one.
     */
    public static final String DATABASE_NAME = "RestaurantDB22_";
    /**
     * Schema version handed to SQLiteOpenHelper; when it differs from the version stored in the
     * file, opening the database runs onUpgrade (if higher) or onDowngrade (if lower), and both of
     * these rerun onCreate.
     */
    public static final int DATABASE_VERSION = 24;


    /**
     * Names the file from the restaurant setting read at construction, e.g. a setting of 7 opens
     * RestaurantDB22_7.db, so each restaurant gets its own set of tables; the setting is read only
     * here, so a helper keeps its file even if the choice changes later.
     */
    public RestaurantDbHelper(Context context) {
        super(context, DATABASE_NAME + SettingUtil.getChoosedRestaurant(context) + ".db", null, DATABASE_VERSION);

    }
    /**
     * Runs when the file has no schema yet, and again from onUpgrade. Every table uses CREATE
     * TABLE IF NOT EXISTS, so rerunning it on a populated file leaves existing tables and their
     * rows untouched and only adds tables that are missing. The bulk builders write every value as
     * quoted text, and SQLite's column affinities turn those values into integers or reals for the
     * BOOLEAN, INT, INTEGER and FLOAT columns.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Categories are keyed by the server id in _id; listCategories only shows rows where
        // active, visible_online and has_products are all 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS categories (" +
                        "_id INTEGER PRIMARY KEY," +
                        "name TEXT," +
                        "name_sec_lang TEXT," +
                        "image TEXT," +
                        "active BOOLEAN," +
                        "ranking INT," +
                        "updated_at TEXT," +
                        "has_products BOOLEAN,"+
                        "visible_online BOOLEAN"+ ")"
                );

        // Runs after the categories table exists, since an index statement on a missing table
        // fails; onUpgrade drops the index named by ACTIVE_INDEX before this runs again.
        db.execSQL(RestaurantTables.CategoryTable.SQL_CREATE_INDEX);

        // Products hold both _id, the primary key used by getProductById, and a separate
        // product_id column; category_id links a product to categories._id for getProdsInCategory.
        db.execSQL("CREATE TABLE IF NOT EXISTS products (" +
                        "_id INTEGER PRIMARY KEY," +
                        "category_id INTEGER," +
                        "product_id INTEGER," +
                        "active BOOLEAN," +
                        "name TEXT," +
                        "name_sec_lang TEXT," +
                        "image TEXT," +
                        "bigimage TEXT," +
                        "dsc TEXT," +
                        "dsc_sec_lang TEXT," +
                        "price FLOAT," +
                        "ranking INT," +
                        "updated_at TEXT" +
                        ")"
        );

        // Subproducts point to their product through product_id; getSubProdsForProd filters on it
        // together with active and visible_online.
        db.execSQL("CREATE TABLE IF NOT EXISTS subproducts (" +
                "_id INTEGER PRIMARY KEY," +
                "product_id INTEGER," +
                "name TEXT," +
                "name_sec_lang TEXT," +
                "dsc TEXT," +
                "dsc_sec_lang TEXT," +
                "price FLOAT," +
                "active BOOLEAN," +
                "updated_at TEXT," +
                "visible_online BOOLEAN" +")"
        );

        // Option groups belong either to a subproduct or to a category, and
        // getOptionGroupsForProduct matches option_holder_type against the text Subproduct or
        // ProductCategory. option_holder_id is TEXT, so ids are compared as strings. exclusive is
        // also TEXT and keeps the quoted 1 or 0 that the builder writes.
        db.execSQL("CREATE TABLE IF NOT EXISTS optiongroups (" +
                "_id INTEGER PRIMARY KEY," +
                "name TEXT," +
                "name_sec_lang TEXT," +
                "option_holder_id TEXT," +
                "option_holder_type TEXT," +
                "exclusive TEXT," +
                "active INT," +
                "ranking INT," +
                "min_no_options INT," +
                "max_no_options INT," +
                "updated_at TEXT" + ")"
        );

        // Options link to their group through option_group_id; getOptionsForOptionGroup reads the
        // active ones in ranking order.
        db.execSQL("CREATE TABLE IF NOT EXISTS options (" +
                "_id INTEGER PRIMARY KEY," +
                "option_group_id INTEGER," +
                "option_group_min INTEGER," +
                "name TEXT," +
                "name_sec_lang TEXT," +
                "active INT," +
                "price FLOAT," +
                "ranking INT," +
                "updated_at TEXT" + ")"
        );

        // Delivery regions carry a base price plus min_order_price, threshold_price and
        // price_under_threshold; name_sec_lang exists here but createBulkInsertRegions does not
        // write it.
        db.execSQL("CREATE TABLE IF NOT EXISTS delivery_regions (" +
                "_id INTEGER PRIMARY KEY," +
                "name TEXT," +
                "name_sec_lang TEXT," +
                "active BOOLEAN," +
                "price FLOAT," +
                "updated_at TEXT," +
                "min_order_price INTEGER," +
                "threshold_price INTEGER," +
                "price_under_threshold INTEGER" +")"
        );

        // Streets refer to a region through region_id and carry their own price, which
        // getStreetPrice reads.
        db.execSQL("CREATE TABLE IF NOT EXISTS delivery_streets (" +
                "_id INTEGER PRIMARY KEY," +
                "region_id INTEGER," +
                "name TEXT," +
                "active BOOLEAN," +
                "updated_at TEXT," +
                "price INTEGER" +")"
        );

        // Customer addresses use address_id as the key and are filtered by exact customer_email;
        // region_id is TEXT here, and listCustomerAdresses reads it with getInt, so a numeric text
        // value converts to its number.
        db.execSQL("CREATE TABLE IF NOT EXISTS customer_addresses (" +
                "address_id INTEGER PRIMARY KEY," +
                "customer_email TEXT," +
                "address_name TEXT," +
                "phone_01 TEXT,"+
                "country TEXT,"+
                "state_province_county TEXT,"+
                "city TEXT,"+
                "region_id TEXT,"+
                "street TEXT,"+
                "premise_number TEXT,"+
                "building TEXT,"+
                "floor TEXT,"+
                "door TEXT,"+
                "doorbell TEXT,"+
                "address_notes TEXT,"+
                "postcode TEXT,"+
                "street_id INTEGER" +")"
        );
    }


        /**
         * Drops the category index and then calls onCreate, which runs the index statement again.
         * Because tables are created with IF NOT EXISTS, an upgrade keeps every existing table and
         * row as they are; a column added to a CREATE statement only appears in files where that
         * table did not exist yet.
         */
        @Override
        public void onUpgrade (SQLiteDatabase db,int oldVersion,int newVersion){
            // Dropping first lets the index statement in onCreate build the index afresh; IF
            // EXISTS stops this from failing on a file that never had the index.
            db.execSQL("DROP INDEX IF EXISTS " + RestaurantTables.CategoryTable.ACTIVE_INDEX);
            onCreate(db);
        }

        /**
         * Sends downgrades down the same drop-and-recreate path, so opening a file written with a
         * higher DATABASE_VERSION does not throw the exception that SQLiteOpenHelper raises by
         * default on a downgrade.
         */
        @Override
        public void onDowngrade (SQLiteDatabase db,int oldVersion,int newVersion){
            onUpgrade(db, oldVersion, newVersion);
        }

    //------------- CATEGORY MANAGEMENT --------------//

    public static ArrayList<String> createBulkInsertCategories(ArrayList<FoodCategoryModel> categories) {
        // Rejects null or empty input because the final step removes the last character, which
        // must be a row's trailing comma; with no rows it would cut the space after VALUES and
        // leave invalid SQL.
        if (categories == null || categories.isEmpty()) {
            throw new IllegalArgumentException();
        }
        // Collects complete INSERT statements; each one is meant to be passed on its own to
        // bulkInsert.
        ArrayList<String> statements = new ArrayList<>();

        StringBuilder s = new StringBuilder();
        // The value order appended for each row below must match this column order: _id, name,
        // name_sec_lang, image, active, updated_at, ranking, has_products, visible_online. INSERT
        // OR REPLACE lets a row with an existing _id overwrite the stored one.
        s.append("INSERT OR REPLACE INTO ").append("categories").append(" (");
        s.append("_id").append(", ");
        s.append("name").append(", ");
        s.append("name_sec_lang").append(", ");
        s.append("image").append(", ");
        s.append("active").append(", ");
        s.append("updated_at").append(", ");
        s.append("ranking").append(", ");
        s.append("has_products").append(", ");
        s.append("visible_online").append(") VALUES ");

        // Splits the rows over several statements. When i+1 is a multiple of 100, the statement so
        // far is closed and a new one starts with row i, so the first statement holds 99 rows and
        // each later full one holds 100. With 250 categories, rows 0..98 are flushed at i=99 and
        // rows 99..198 at i=199, and rows 199..249 form the third statement after the loop.
        for (int i=0; i<categories.size();i++) {

            if((i+1)%100==0)
            {
                // Turns the trailing comma of the last row into the terminating semicolon before
                // the statement is stored; a row is always present here because i is at least 99.
                int length = s.length();
                s.delete(length - 1, length);
                s.append(";");
                statements.add(s.toString());
                // Empties the builder so the new statement starts again from the INSERT header.
                s.setLength(0);

                s.append("INSERT OR REPLACE INTO ").append("categories").append(" (");
                s.append("_id").append(", ");
                s.append("name").append(", ");
                s.append("name_sec_lang").append(", ");
                s.append("image").append(", ");
                s.append("active").append(", ");
                s.append("updated_at").append(", ");
                s.append("ranking").append(", ");
                s.append("has_products").append(", ");
                s.append("visible_online").append(") VALUES ");

                // Appends row i itself after the new header; without this the row that triggered
                // the split would be dropped.
                s.append("(").append("\'").append(categories.get(i).getId()).append("\',");
                // Apostrophes in the name are replaced by the literal text &apos;, which
                // listCategories and getCategoryById read back unchanged; a null name throws
                // NullPointerException from replace.
                s.append("\'").append(categories.get(i).getNameprim().replace("'", "&apos;")).append("\',");
                s.append("\'").append(categories.get(i).getNamesec().replace("'", "&apos;")).append("\',");
                s.append("\'").append(categories.get(i).getImage().replace("'", "&apos;")).append("\',");
                // Booleans become a quoted 1 or 0; the column's numeric affinity stores them as
                // integers, which the readers compare with > 0.
                s.append("\'").append(categories.get(i).isActive() ? 1 : 0).append("\',");
                // updated_at goes through escapeQuotes instead, so an apostrophe is stored as
                // itself and a null value is stored as the text null.
                s.append("\'").append(escapeQuotes(categories.get(i).getUpdated_at())).append("\',");
                s.append("\'").append(categories.get(i).getRanking()).append("\',");
                s.append("\'").append(categories.get(i).isHasProducts() ? 1 : 0).append("\',");
                // Every row ends with a comma; the split branch and the final step replace the
                // last comma with a semicolon.
                s.append("\'").append(categories.get(i).isVisible_online() ? 1 : 0).append("\')").append(",");

            }
            else {

                // Ordinary rows take the same nine values in the same order as the split branch
                // above, so an edit to one branch has to be copied to the other.
                s.append("(").append("\'").append(categories.get(i).getId()).append("\',");
                s.append("\'").append(categories.get(i).getNameprim().replace("'", "&apos;")).append("\',");
                s.append("\'").append(categories.get(i).getNamesec().replace("'", "&apos;")).append("\',");
                s.append("\'").append(categories.get(i).getImage().replace("'", "&apos;")).append("\',");
                s.append("\'").append(categories.get(i).isActive() ? 1 : 0).append("\',");
                s.append("\'").append(escapeQuotes(categories.get(i).getUpdated_at())).append("\',");
                s.append("\'").append(categories.get(i).getRanking()).append("\',");
                s.append("\'").append(categories.get(i).isHasProducts() ? 1 : 0).append("\',");
                s.append("\'").append(categories.get(i).isVisible_online() ? 1 : 0).append("\')").append(",");
            }
        }

        // Closes the last statement, which always holds at least one row: the input is non-empty
        // and a split always starts the new statement with a row.
        int length = s.length();
        s.delete(length - 1, length);
        s.append(";");
        statements.add(s.toString());

        return statements;
    }

    /**
     * Doubles each single quote, which is how SQL writes a quote inside a '...' literal; for
     * example O'Neil becomes O''Neil and is stored as O'Neil. String.valueOf turns a null into the
     * text null instead of throwing, and any non-string value into its toString form.
     */
    private static String escapeQuotes(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Runs one statement from the createBulkInsert builders on a freshly opened writable database
     * and then closes it, after logging the full SQL at debug level. execSQL runs a single
     * statement, so each element of a builder's list needs its own call; an SQL error propagates
     * as an SQLException before close runs.
     */
    public static void bulkInsert(Context ctx, String sqlStatement) {
        Log.d("SQL_STATEMENT", sqlStatement);
        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.execSQL(sqlStatement);
        db.close();
    }

    /**
     * Returns the categories shown to customers: rows whose active, visible_online and
     * has_products are all 1, ordered by ranking from lowest to highest. The arguments are bound
     * as the text 1 and match the stored integer 1 through the columns' numeric affinity. An empty
     * table gives an empty list, never null.
     */
    public static ArrayList<FoodCategoryModel> listCategories(Context ctx) {
        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();


        ArrayList<FoodCategoryModel> tmp = new ArrayList<>();
        String[] projection = {
                "_id",
                "name",
                "name_sec_lang",
                "image",
                "active",
                "updated_at",
                "ranking",
                "has_products",
                "visible_online"
        };
        String selection = "active = ? AND visible_online = ? AND has_products = ?";
        String[] selectionArgs = {"1","1","1"};
        String orderBy = "ranking ASC";

        // Columns are found by name with getColumnIndexOrThrow, so a column missing from the
        // projection throws IllegalArgumentException instead of filling the wrong field.
        Cursor cursor = db.query("categories", projection, selection, selectionArgs, null, null, orderBy);
        while (cursor.moveToNext()) {
            FoodCategoryModel FoodCategoryModel = new FoodCategoryModel();
            FoodCategoryModel.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            FoodCategoryModel.setNameprim(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            FoodCategoryModel.setNamesec(cursor.getString(cursor.getColumnIndexOrThrow("name_sec_lang")));
            FoodCategoryModel.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
            FoodCategoryModel.setUpdated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
            // Flags are stored as integers, so any value above 0 counts as true.
            FoodCategoryModel.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active"))>0);
            FoodCategoryModel.setRanking(cursor.getInt(cursor.getColumnIndexOrThrow("ranking")));
            FoodCategoryModel.setHasProducts(cursor.getInt(cursor.getColumnIndexOrThrow("has_products"))>0);
            FoodCategoryModel.setVisible_online(cursor.getInt(cursor.getColumnIndexOrThrow("visible_online"))>0);
            tmp.add(FoodCategoryModel);
        }
        cursor.close();
        db.close();


        return tmp;
    }

    /**
     * Returns the largest updated_at string in categories. MAX compares the TEXT values as
     * strings, so the result is the newest timestamp only when all timestamps share one sortable
     * format. An aggregate without GROUP BY always yields one row, so on an empty table the result
     * is null rather than the empty string it starts as.
     */
    public static String getLatestCatDate(Context ctx) {
        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        String res = "";
        Cursor cursor = mDbHelper.getReadableDatabase().rawQuery("SELECT MAX(updated_at) FROM categories", null);
        if (cursor.moveToFirst()) {
            res = cursor.getString(0);
        }
        return res;
    }

    /**
     * Looks up one category by _id and returns null when no row matches. The id is bound as text
     * and matched through the key's integer affinity. Unlike listCategories, no active or
     * visibility filter applies.
     */
    public static FoodCategoryModel getCategoryById(Context ctx, String id) {
        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String whereClause = "_id = ?";
        String[] whereArgs = {id};
        // A null projection selects all columns, so every getColumnIndexOrThrow below finds its
        // column.
        Cursor cursor = db.query("categories", null, whereClause, whereArgs, null, null, null);
        FoodCategoryModel tmp = null;
        // The finally block closes the cursor even when a column read throws.
        try {
            if (cursor.moveToFirst()) {
                tmp = new FoodCategoryModel();
                tmp.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                tmp.setNameprim(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                tmp.setNamesec(cursor.getString(cursor.getColumnIndexOrThrow("name_sec_lang")));
                tmp.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                tmp.setUpdated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
                tmp.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active"))>0);
                tmp.setRanking(cursor.getInt(cursor.getColumnIndexOrThrow("ranking")));
                tmp.setHasProducts(cursor.getInt(cursor.getColumnIndexOrThrow("has_products"))>0);
                tmp.setVisible_online(cursor.getInt(cursor.getColumnIndexOrThrow("visible_online"))>0);

            }
        } finally {
            cursor.close();
        }
        db.close();
        return tmp;
    }

    //------------- PRODUCT MANAGEMENT --------------//

    public static ArrayList<String> createBulkInsertProducts(ArrayList<ProductModel> products) {
        // Builds product statements the same way as the category builder but splits every 50 rows:
        // the first statement takes rows 0..48 (49 rows) and each later full one takes 50. With
        // 120 products the statements hold rows 0..48, then 49..98, then 99..119 after the loop.
        // Null or empty input is rejected because removing the last character needs at least one
        // row.
        if (products == null || products.isEmpty()) {
            throw new IllegalArgumentException();
        }
        ArrayList<String> statements = new ArrayList<>();

        StringBuilder s = new StringBuilder();
        // The thirteen values appended per row must stay in this column order: _id, product_id,
        // category_id, name, name_sec_lang, dsc, dsc_sec_lang, image, bigimage, price, updated_at,
        // active, ranking.
        s.append("INSERT OR REPLACE INTO ").append("products").append(" (");
        s.append("_id").append(", ");
        s.append("product_id").append(", ");
        s.append("category_id").append(", ");
        s.append("name").append(", ");
        s.append("name_sec_lang").append(", ");
        s.append("dsc").append(", ");
        s.append("dsc_sec_lang").append(", ");
        s.append("image").append(", ");
        s.append("bigimage").append(", ");
        s.append("price").append(", ");
        s.append("updated_at").append(", ");
        s.append("active").append(", ");
        s.append("ranking").append(") VALUES ");

        for (int i=0; i<products.size();i++) {
            // Closes the current statement when i+1 reaches a multiple of 50 and restarts with row
            // i, in the same way as the category builder.
            if((i+1)%50==0)
            {
                int length = s.length();
                s.delete(length - 1, length);
                s.append(";");
                statements.add(s.toString());
                s.setLength(0);

                s.append("INSERT OR REPLACE INTO ").append("products").append(" (");
                s.append("_id").append(", ");
                s.append("product_id").append(", ");
                s.append("category_id").append(", ");
                s.append("name").append(", ");
                s.append("name_sec_lang").append(", ");
                s.append("dsc").append(", ");
                s.append("dsc_sec_lang").append(", ");
                s.append("image").append(", ");
                s.append("bigimage").append(", ");
                s.append("price").append(", ");
                s.append("updated_at").append(", ");
                s.append("active").append(", ");
                s.append("ranking").append(") VALUES ");

                // Appends row i after the fresh header so the row that caused the split is kept.
                s.append("(").append("\'").append(products.get(i).getId()).append("\',");
                s.append("\'").append(products.get(i).getProd_id()).append("\',");
                s.append("\'").append(products.get(i).getCategory_id()).append("\',");
                // Names and descriptions have apostrophes replaced by &apos; text and throw
                // NullPointerException if null, while image, bigimage and updated_at use
                // escapeQuotes, which keeps real apostrophes and writes null as the text null.
                s.append("\'").append(products.get(i).getNamePrim().replace("'", "&apos;")).append("\',");
                s.append("\'").append(products.get(i).getNameSec().replace("'", "&apos;")).append("\',");
                s.append("\'").append(products.get(i).getDscPrim().replace("'", "&apos;")).append("\',");
                s.append("\'").append(products.get(i).getDscSec().replace("'", "&apos;")).append("\',");
                s.append("\'").append(escapeQuotes(products.get(i).getImage())).append("\',");
                s.append("\'").append(escapeQuotes(products.get(i).getBigimage())).append("\',");
                // The price is written through its string form in quotes, and the FLOAT column's
                // affinity stores it as REAL.
                s.append("\'").append(products.get(i).getPrice()).append("\',");
                s.append("\'").append(escapeQuotes(products.get(i).getUpdated_at())).append("\',");
                s.append("\'").append(products.get(i).isActive() ? 1 : 0).append("\',");
                s.append("\'").append(products.get(i).getRanking()).append("\')").append(",");

            }
            else {
                // Takes the same thirteen values as the split branch, so both branches have to
                // change together.
                s.append("(").append("\'").append(products.get(i).getId()).append("\',");
                s.append("\'").append(products.get(i).getProd_id()).append("\',");
                s.append("\'").append(products.get(i).getCategory_id()).append("\',");
                s.append("\'").append(products.get(i).getNamePrim().replace("'", "&apos;")).append("\',");
                s.append("\'").append(products.get(i).getNameSec().replace("'", "&apos;")).append("\',");
                s.append("\'").append(products.get(i).getDscPrim().replace("'", "&apos;")).append("\',");
                s.append("\'").append(products.get(i).getDscSec().replace("'", "&apos;")).append("\',");
                s.append("\'").append(escapeQuotes(products.get(i).getImage())).append("\',");
                s.append("\'").append(escapeQuotes(products.get(i).getBigimage())).append("\',");
                s.append("\'").append(products.get(i).getPrice()).append("\',");
                s.append("\'").append(escapeQuotes(products.get(i).getUpdated_at())).append("\',");
                s.append("\'").append(products.get(i).isActive() ? 1 : 0).append("\',");
                s.append("\'").append(products.get(i).getRanking()).append("\')").append(",");
            }
        }

        // Ends the final statement, which always has at least one row.
        int length = s.length();
        s.delete(length - 1, length);
        s.append(";");
        statements.add(s.toString());

        return statements;
    }

    /**
     * Returns every product row with no filter and no ORDER BY, so inactive products are included
     * and the order is whatever SQLite yields; getProdsInCategory is the filtered and ranked
     * counterpart.
     */
    public static ArrayList<ProductModel> listProducts(Context ctx) {
        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        ArrayList<ProductModel> tmp = new ArrayList<>();
        String[] projection = {
                "_id",
                "category_id",
                "product_id",
                "name",
                "name_sec_lang",
                "dsc",
                "dsc_sec_lang",
                "image",
                "bigimage",
                "price",
                "updated_at",
                "active",
                "ranking"
        };

        Cursor cursor = db.query("products", projection, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ProductModel ProductModel = new ProductModel();
            ProductModel.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            ProductModel.setProd_id(cursor.getInt(cursor.getColumnIndexOrThrow("product_id")));
            ProductModel.setCategory_id(cursor.getInt(cursor.getColumnIndexOrThrow("category_id")));
            ProductModel.setNamePrim(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            ProductModel.setNameSec(cursor.getString(cursor.getColumnIndexOrThrow("name_sec_lang")));
            ProductModel.setDscPrim(cursor.getString(cursor.getColumnIndexOrThrow("dsc")));
            ProductModel.setDscSec(cursor.getString(cursor.getColumnIndexOrThrow("dsc_sec_lang")));
            ProductModel.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
            ProductModel.setBigimage(cursor.getString(cursor.getColumnIndexOrThrow("bigimage")));
            ProductModel.setPrice(cursor.getFloat(cursor.getColumnIndexOrThrow("price")));
            ProductModel.setUpdated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
            ProductModel.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active"))>0);
            ProductModel.setRanking(cursor.getInt(cursor.getColumnIndexOrThrow("ranking")));
            tmp.add(ProductModel);
        }
        cursor.close();
        db.close();

        return tmp;
    }

    /**
     * Returns the active products of one category, ordered by ranking ascending. Category 12 is
     * bound as the string 12 and matches the INTEGER category_id through its affinity. An unknown
     * category gives an empty list.
     */
    public static ArrayList<ProductModel> getProdsInCategory(Context ctx, int Category_id) {
        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        ArrayList<ProductModel> prods = new ArrayList<>();

        String[] projection = {
                "_id",
                "category_id",
                "product_id",
                "name",
                "name_sec_lang",
                "dsc",
                "active",
                "dsc_sec_lang",
                "image",
                "bigimage",
                "price",
                "updated_at",
                "ranking"
        };

        String selection = "category_id = ? AND active = ?";
        String[] selectionArgs = {String.valueOf(Category_id),"1"};
        String orderBy = "ranking ASC";

        Cursor cursor = db.query("products", projection, selection, selectionArgs, null, null, orderBy);
        while (cursor.moveToNext()) {
            ProductModel ProductModel = new ProductModel();
            ProductModel.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            ProductModel.setCategory_id(cursor.getInt(cursor.getColumnIndexOrThrow("category_id")));
            ProductModel.setProd_id(cursor.getInt(cursor.getColumnIndexOrThrow("product_id")));
            ProductModel.setNamePrim(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            ProductModel.setNameSec(cursor.getString(cursor.getColumnIndexOrThrow("name_sec_lang")));
            ProductModel.setDscPrim(cursor.getString(cursor.getColumnIndexOrThrow("dsc")));
            ProductModel.setDscSec(cursor.getString(cursor.getColumnIndexOrThrow("dsc_sec_lang")));
            ProductModel.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
            ProductModel.setBigimage(cursor.getString(cursor.getColumnIndexOrThrow("bigimage")));
            ProductModel.setPrice(cursor.getFloat(cursor.getColumnIndexOrThrow("price")));
            ProductModel.setUpdated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
            ProductModel.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active"))>0);
            ProductModel.setRanking(cursor.getInt(cursor.getColumnIndexOrThrow("ranking")));
            prods.add(ProductModel);
        }
        cursor.close();
        db.close();

        return prods;
    }



    /**
     * Looks up a product by its _id key, not by the product_id column, and returns null when
     * nothing matches. Inactive rows are returned too, and the cursor is closed in finally even if
     * a read throws.
     */
    public static ProductModel getProductById(Context ctx, String id) {
        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String whereClause = "_id = ?";
        String[] whereArgs = {id};
        ProductModel tmp = null;
        Cursor cursor = db.query("products", null, whereClause, whereArgs, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                tmp = new ProductModel();
                tmp.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                tmp.setProd_id(cursor.getInt(cursor.getColumnIndexOrThrow("product_id")));
                tmp.setNamePrim(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                tmp.setNameSec(cursor.getString(cursor.getColumnIndexOrThrow("name_sec_lang")));
                tmp.setCategory_id(cursor.getInt(cursor.getColumnIndexOrThrow("category_id")));
                tmp.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                tmp.setBigimage(cursor.getString(cursor.getColumnIndexOrThrow("bigimage")));
                tmp.setDscPrim(cursor.getString(cursor.getColumnIndexOrThrow("dsc")));
                tmp.setDscSec(cursor.getString(cursor.getColumnIndexOrThrow("dsc_sec_lang")));
                tmp.setPrice(cursor.getFloat(cursor.getColumnIndexOrThrow("price")));
                tmp.setUpdated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
                tmp.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active"))>0);
                tmp.setRanking(cursor.getInt(cursor.getColumnIndexOrThrow("ranking")));
            }
        } finally {
            cursor.close();
        }
        db.close();
        return tmp;
    }


    //----------------SUBPRODUCTS-----------------//

    public static ArrayList<String> createBulkInsertSubproducts(ArrayList<SubproductModel> subproducts) {
            // Builds subproduct statements with the same 50-row split as the product builder: 49
            // rows in the first statement, 50 in each later full one, and the remainder after the
            // loop. Input must be non-null and non-empty.
            if (subproducts == null || subproducts.isEmpty()) {
                throw new IllegalArgumentException();
            }
            ArrayList<String> statements = new ArrayList<>();

            StringBuilder s = new StringBuilder();
            // The value order per row must follow this column order: _id, product_id, dsc,
            // dsc_sec_lang, name, name_sec_lang, price, active, updated_at, visible_online; here
            // the descriptions come before the names.
            s.append("INSERT OR REPLACE INTO ").append("subproducts").append(" (");
            s.append("_id").append(", ");
            s.append("product_id").append(", ");
            s.append("dsc").append(", ");
            s.append("dsc_sec_lang").append(", ");
            s.append("name").append(", ");
            s.append("name_sec_lang").append(", ");
            s.append("price").append(", ");
            s.append("active").append(", ");
            s.append("updated_at").append(", ");
            s.append("visible_online").append(") VALUES ");

            for (int i=0; i<subproducts.size();i++) {
                if((i+1)%50==0)
                {
                    int length = s.length();
                    s.delete(length - 1, length);
                    s.append(";");
                    statements.add(s.toString());
                    s.setLength(0);

                    s.append("INSERT OR REPLACE INTO ").append("subproducts").append(" (");
                    s.append("_id").append(", ");
                    s.append("product_id").append(", ");
                    s.append("dsc").append(", ");
                    s.append("dsc_sec_lang").append(", ");
                    s.append("name").append(", ");
                    s.append("name_sec_lang").append(", ");
                    s.append("price").append(", ");
                    s.append("active").append(", ");
                    s.append("updated_at").append(", ");
                    s.append("visible_online").append(") VALUES ");

                    // Row i opens the new statement so the row that triggered the split is
                    // written.
                    s.append("(").append("\'").append(subproducts.get(i).getId()).append("\',");
                    s.append("\'").append(subproducts.get(i).getProduct_id()).append("\',");
                    // Descriptions and names turn apostrophes into &apos; text and throw
                    // NullPointerException when null; updated_at goes through escapeQuotes.
                    s.append("\'").append(subproducts.get(i).getDesc().replace("'", "&apos;")).append("\',");
                    s.append("\'").append(subproducts.get(i).getDesc_sec_lang().replace("'", "&apos;")).append("\',");
                    s.append("\'").append(subproducts.get(i).getName().replace("'", "&apos;")).append("\',");
                    s.append("\'").append(subproducts.get(i).getName_sec_lang().replace("'", "&apos;")).append("\',");
                    s.append("\'").append(subproducts.get(i).getPrice()).append("\',");
                    s.append("\'").append(subproducts.get(i).isActive() ? 1 : 0).append("\',");
                    s.append("\'").append(escapeQuotes(subproducts.get(i).getUpdated_at())).append("\',");
                    // visible_online is written as 1 or 0 and, together with active, decides
                    // whether getSubProdsForProd returns the row.
                    s.append("\'").append(subproducts.get(i).isVisible_online() ? 1 : 0).append("\')").append(",");

                }
                else {
                    // Takes the same ten values as the split branch, in the same order.
                    s.append("(").append("\'").append(subproducts.get(i).getId()).append("\',");
                    s.append("\'").append(subproducts.get(i).getProduct_id()).append("\',");
                    s.append("\'").append(subproducts.get(i).getDesc().replace("'", "&apos;")).append("\',");
                    s.append("\'").append(subproducts.get(i).getDesc_sec_lang().replace("'", "&apos;")).append("\',");
                    s.append("\'").append(subproducts.get(i).getName().replace("'", "&apos;")).append("\',");
                    s.append("\'").append(subproducts.get(i).getName_sec_lang().replace("'", "&apos;")).append("\',");
                    s.append("\'").append(subproducts.get(i).getPrice()).append("\',");
                    s.append("\'").append(subproducts.get(i).isActive() ? 1 : 0).append("\',");
                    s.append("\'").append(escapeQuotes(subproducts.get(i).getUpdated_at())).append("\',");
                    s.append("\'").append(subproducts.get(i).isVisible_online() ? 1 : 0).append("\')").append(",");
                }
            }

            // Closes the last statement, which holds at least one row.
            int length = s.length();
            s.delete(length - 1, length);
            s.append(";");
            statements.add(s.toString());

            return statements;
        }

        /**
         * Returns all subproducts, inactive and hidden ones included, with no ordering clause.
         */
        public static ArrayList<SubproductModel> listSubProducts(Context ctx) {
            RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();

            ArrayList<SubproductModel> tmp = new ArrayList<>();
            String[] projection = {
                    "_id",
                    "product_id",
                    "dsc",
                    "dsc_sec_lang",
                    "name",
                    "name_sec_lang",
                    "price",
                    "active",
                    "updated_at",
                    "visible_online"
            };

            Cursor cursor = db.query("subproducts", projection, null, null, null, null, null);
            while (cursor.moveToNext()) {
                SubproductModel SubProd = new SubproductModel();
                SubProd.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                SubProd.setProduct_id(cursor.getInt(cursor.getColumnIndexOrThrow("product_id")));
                SubProd.setDesc(cursor.getString(cursor.getColumnIndexOrThrow("dsc")));
                SubProd.setDesc_sec_lang(cursor.getString(cursor.getColumnIndexOrThrow("dsc_sec_lang")));
                SubProd.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                SubProd.setName_sec_lang(cursor.getString(cursor.getColumnIndexOrThrow("name_sec_lang")));
                SubProd.setPrice(cursor.getFloat(cursor.getColumnIndexOrThrow("price")));
                SubProd.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active"))>0);
                SubProd.setUpdated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
                SubProd.setVisible_online(cursor.getInt(cursor.getColumnIndexOrThrow("visible_online"))>0);
                tmp.add(SubProd);
            }
            cursor.close();
            db.close();

            return tmp;
        }

        /**
         * Returns the subproducts of one product that are both active and visible online. There is
         * no ORDER BY, so callers cannot rely on a ranking order here. An unknown product id gives
         * an empty list.
         */
        public static ArrayList<SubproductModel> getSubProdsForProd(Context ctx, int ProductID) {
            RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();

            ArrayList<SubproductModel> tmp = new ArrayList<>();
            String[] projection = {
                    "_id",
                    "product_id",
                    "dsc",
                    "dsc_sec_lang",
                    "name",
                    "name_sec_lang",
                    "price",
                    "active",
                    "updated_at",
                    "visible_online"

            };

            String selection = "product_id = ? AND active = ? AND visible_online = ?";
            String[] selectionArgs = {String.valueOf(ProductID),"1","1"};

            Cursor cursor = db.query("subproducts", projection, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                SubproductModel SubProd = new SubproductModel();
                SubProd.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                SubProd.setProduct_id(cursor.getInt(cursor.getColumnIndexOrThrow("product_id")));
                SubProd.setDesc(cursor.getString(cursor.getColumnIndexOrThrow("dsc")));
                SubProd.setDesc_sec_lang(cursor.getString(cursor.getColumnIndexOrThrow("dsc_sec_lang")));
                SubProd.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                SubProd.setName_sec_lang(cursor.getString(cursor.getColumnIndexOrThrow("name_sec_lang")));
                SubProd.setPrice(cursor.getFloat(cursor.getColumnIndexOrThrow("price")));
                SubProd.setUpdated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
                SubProd.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active"))>0);
                SubProd.setVisible_online(cursor.getInt(cursor.getColumnIndexOrThrow("visible_online"))>0);
                tmp.add(SubProd);
            }
            cursor.close();
            db.close();

            return tmp;

        }

        //----------------OPTIONGROUPS-------------------//

        public static ArrayList<String> createBulkInsertOptionGroups(ArrayList<OptionGroup> optionGroups) {
            // Builds option-group statements with the 50-row split used for products: 49 rows in
            // the first statement, then 50 per full statement. Input must be non-null and
            // non-empty.
            if (optionGroups == null || optionGroups.isEmpty()) {
                throw new IllegalArgumentException();
            }
            ArrayList<String> statements = new ArrayList<>();

            StringBuilder s = new StringBuilder();
            // The values appended per row must follow this column order: _id, name, name_sec_lang,
            // option_holder_id, option_holder_type, active, exclusive, min_no_options,
            // max_no_options, ranking, updated_at.
            s.append("INSERT OR REPLACE INTO ").append("optiongroups").append(" (");
            s.append("_id").append(", ");
            s.append("name").append(", ");
            s.append("name_sec_lang").append(", ");
            s.append("option_holder_id").append(", ");
            s.append("option_holder_type").append(", ");
            s.append("active").append(", ");
            s.append("exclusive").append(", ");
            s.append("min_no_options").append(", ");
            s.append("max_no_options").append(", ");
            s.append("ranking").append(", ");
            s.append("updated_at").append(") VALUES ");

            for (int i=0; i<optionGroups.size();i++) {

                if((i+1)%50==0)
                {
                    int length = s.length();
                    s.delete(length - 1, length);
                    s.append(";");
                    statements.add(s.toString());
                    s.setLength(0);

                    s.append("INSERT OR REPLACE INTO ").append("optiongroups").append(" (");
                    s.append("_id").append(", ");
                    s.append("name").append(", ");
                    s.append("name_sec_lang").append(", ");
                    s.append("option_holder_id").append(", ");
                    s.append("option_holder_type").append(", ");
                    s.append("active").append(", ");
                    s.append("exclusive").append(", ");
                    s.append("min_no_options").append(", ");
                    s.append("max_no_options").append(", ");
                    s.append("ranking").append(", ");
                    s.append("updated_at").append(") VALUES ");

                    // Row i opens the fresh statement so that it is not lost at the split.
                    s.append("(").append("\'").append(optionGroups.get(i).getId()).append("\',");
                    s.append("\'").append(optionGroups.get(i).getName().replace("'", "&apos;")).append("\',");
                    s.append("\'").append(optionGroups.get(i).getName_sec_lang().replace("'", "&apos;")).append("\',");
                    // Holder id and type pass through escapeQuotes, so a non-string id is written
                    // through its string form; the stored type text is what
                    // getOptionGroupsForProduct later compares with Subproduct or ProductCategory.
                    s.append("\'").append(escapeQuotes(optionGroups.get(i).getOption_holder_id())).append("\',");
                    s.append("\'").append(escapeQuotes(optionGroups.get(i).getOption_holder_type())).append("\',");
                    s.append("\'").append(optionGroups.get(i).isActive() ? 1 : 0).append("\',");
                    // exclusive is written as 1 or 0 into a TEXT column, so it stays text, and the
                    // readers convert it back with getInt > 0.
                    s.append("\'").append(optionGroups.get(i).isExlusive() ? 1 : 0).append("\',");
                    s.append("\'").append(optionGroups.get(i).getMin_no_options()).append("\',");
                    s.append("\'").append(optionGroups.get(i).getMax_no_options()).append("\',");
                    s.append("\'").append(optionGroups.get(i).getRanking()).append("\',");
                    s.append("\'").append(escapeQuotes(optionGroups.get(i).getUpdated_at())).append("\')").append(",");

                }
                else {
                    // Takes the same eleven values in the same order as the split branch.
                    s.append("(").append("\'").append(optionGroups.get(i).getId()).append("\',");
                    s.append("\'").append(optionGroups.get(i).getName().replace("'", "&apos;")).append("\',");
                    s.append("\'").append(optionGroups.get(i).getName_sec_lang().replace("'", "&apos;")).append("\',");
                    s.append("\'").append(escapeQuotes(optionGroups.get(i).getOption_holder_id())).append("\',");
                    s.append("\'").append(escapeQuotes(optionGroups.get(i).getOption_holder_type())).append("\',");
                    s.append("\'").append(optionGroups.get(i).isActive() ? 1 : 0).append("\',");
                    s.append("\'").append(optionGroups.get(i).isExlusive() ? 1 : 0).append("\',");
                    s.append("\'").append(optionGroups.get(i).getMin_no_options()).append("\',");
                    s.append("\'").append(optionGroups.get(i).getMax_no_options()).append("\',");
                    s.append("\'").append(optionGroups.get(i).getRanking()).append("\',");
                    s.append("\'").append(escapeQuotes(optionGroups.get(i).getUpdated_at())).append("\')").append(",");
                }
            }

            // Finishes the last statement; at least one row is always present.
            int length = s.length();
            s.delete(length - 1, length);
            s.append(";");
            statements.add(s.toString());

            return statements;
        }


        /**
         * Returns every option group with no filter or ordering, including inactive ones and
         * groups of any holder type.
         */
        public static ArrayList<OptionGroup> listOptionGroups(Context ctx) {
            RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();

            ArrayList<OptionGroup> tmp = new ArrayList<>();
            String[] projection = {
                    "_id",
                    "name",
                    "name_sec_lang",
                    "option_holder_id",
                    "option_holder_type",
                    "active",
                    "exclusive",
                    "min_no_options",
                    "max_no_options",
                    "ranking",
                    "updated_at"
            };

            Cursor cursor = db.query("optiongroups", projection, null, null, null, null, null);
            while (cursor.moveToNext()) {
               OptionGroup OptionGroup = new OptionGroup();
                OptionGroup.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                OptionGroup.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                OptionGroup.setName_sec_lang(cursor.getString(cursor.getColumnIndexOrThrow("name_sec_lang")));
                OptionGroup.setOption_holder_id(cursor.getString(cursor.getColumnIndexOrThrow("option_holder_id")));
                OptionGroup.setOption_holder_type(cursor.getString(cursor.getColumnIndexOrThrow("option_holder_type")));
                OptionGroup.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active"))>0);
                OptionGroup.setExlusive(cursor.getInt(cursor.getColumnIndexOrThrow("exclusive"))>0);
                OptionGroup.setMin_no_options(cursor.getInt(cursor.getColumnIndexOrThrow("min_no_options")));
                OptionGroup.setMax_no_options(cursor.getInt(cursor.getColumnIndexOrThrow("max_no_options")));
                OptionGroup.setRanking(cursor.getInt(cursor.getColumnIndexOrThrow("ranking")));
                OptionGroup.setUpdated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));

                tmp.add(OptionGroup);
            }
            cursor.close();
            db.close();

            return tmp;
        }

    /**
     * Returns the largest updated_at in optiongroups, compared as text. On an empty table the
     * aggregate row holds NULL, so the result is null rather than the empty starting value. The
     * options table's own updated_at plays no part here.
     */
    public static String getLatestOptionDate(Context ctx) {
        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        String latestDate = "";
        Cursor cursor = mDbHelper.getReadableDatabase().rawQuery("SELECT MAX(updated_at) FROM optiongroups", null);
        if (cursor.moveToFirst()) {
            latestDate = cursor.getString(0);
        }
        cursor.close();
        return latestDate;
    }

    /**
     * Collects the active option groups that apply to a subproduct: first those attached directly
     * to the subproduct, then those attached to its category, with each part ordered by ranking.
     * The two lists are simply joined, so every subproduct group comes before every category group
     * whatever their rankings. Both queries use the same database handle, which is closed only
     * after the second one.
     */
    public static ArrayList<OptionGroup> getOptionGroupsForProduct(Context ctx, int SubProdID, int CategoryID) {

        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        ArrayList<OptionGroup> tmp = new ArrayList<>();
        String[] projection = {
                "_id",
                "name",
                "name_sec_lang",
                "option_holder_id",
                "option_holder_type",
                "active",
                "exclusive",
                "min_no_options",
                "max_no_options",
                "ranking",
                "updated_at"
        };

        // The holder id is bound as text and compared as a string with the TEXT option_holder_id
        // column, e.g. subproduct 305 matches the stored text 305; the holder type must equal
        // Subproduct exactly, case included, under SQLite's default comparison.
        String selectionSUB = "option_holder_id = ? AND option_holder_type = ? AND active = ?";
        String[] selectionArgsSUB = {String.valueOf(SubProdID),"Subproduct","1"};
        String orderBySUB = "ranking ASC";


        // Category groups use the same clause, with the category id and the type ProductCategory.
        String selectionCAT = "option_holder_id = ? AND option_holder_type = ? AND active = ?";
        String[] selectionArgsCAT = {String.valueOf(CategoryID),"ProductCategory","1"};
        String orderByCAT = "ranking ASC";


        // Subproduct-level groups are added to the result first.
        Cursor cursor = db.query("optiongroups", projection, selectionSUB, selectionArgsSUB, null, null, orderBySUB);
        while (cursor.moveToNext()) {
            OptionGroup OptionGroup = new OptionGroup();
            OptionGroup.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            OptionGroup.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            OptionGroup.setName_sec_lang(cursor.getString(cursor.getColumnIndexOrThrow("name_sec_lang")));
            OptionGroup.setOption_holder_id(cursor.getString(cursor.getColumnIndexOrThrow("option_holder_id")));
            OptionGroup.setOption_holder_type(cursor.getString(cursor.getColumnIndexOrThrow("option_holder_type")));
            OptionGroup.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active"))>0);
            OptionGroup.setExlusive(cursor.getInt(cursor.getColumnIndexOrThrow("exclusive"))>0);
            OptionGroup.setMin_no_options(cursor.getInt(cursor.getColumnIndexOrThrow("min_no_options")));
            OptionGroup.setMax_no_options(cursor.getInt(cursor.getColumnIndexOrThrow("max_no_options")));
            OptionGroup.setUpdated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));

            tmp.add(OptionGroup);
        }
        // The first cursor is closed before the variable is reused for the category query.
        cursor.close();


        // Category-level groups are appended after the subproduct ones.
        cursor = db.query("optiongroups", projection, selectionCAT, selectionArgsCAT, null, null, orderByCAT);
        while (cursor.moveToNext()) {
            OptionGroup OptionGroup = new OptionGroup();
            OptionGroup.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            OptionGroup.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            OptionGroup.setName_sec_lang(cursor.getString(cursor.getColumnIndexOrThrow("name_sec_lang")));
            OptionGroup.setOption_holder_id(cursor.getString(cursor.getColumnIndexOrThrow("option_holder_id")));
            OptionGroup.setOption_holder_type(cursor.getString(cursor.getColumnIndexOrThrow("option_holder_type")));
            OptionGroup.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active"))>0);
            OptionGroup.setExlusive(cursor.getInt(cursor.getColumnIndexOrThrow("exclusive"))>0);
            OptionGroup.setMin_no_options(cursor.getInt(cursor.getColumnIndexOrThrow("min_no_options")));
            OptionGroup.setMax_no_options(cursor.getInt(cursor.getColumnIndexOrThrow("max_no_options")));
            OptionGroup.setRanking(cursor.getInt(cursor.getColumnIndexOrThrow("ranking")));
            OptionGroup.setUpdated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
            tmp.add(OptionGroup);
        }
        cursor.close();


        // The database is closed only here, once both queries are finished.
        db.close();

        return tmp;

    }


    //-------------------OPTIONS------------------------//

    public static ArrayList<String> createBulkInsertOptions(ArrayList<Options> optionsModels) {
        // Builds option statements with the 50-row split: 49 rows in the first statement, then 50
        // per full statement, and the remainder after the loop. Input must be non-null and
        // non-empty.
        if (optionsModels == null || optionsModels.isEmpty()) {
            throw new IllegalArgumentException();
        }
        ArrayList<String> statements = new ArrayList<>();

        StringBuilder s = new StringBuilder();
        // The per-row value order must follow: _id, option_group_id, option_group_min, name,
        // name_sec_lang, active, price, ranking, updated_at.
        s.append("INSERT OR REPLACE INTO ").append("options").append(" (");
        s.append("_id").append(", ");
        s.append("option_group_id").append(", ");
        s.append("option_group_min").append(", ");
        s.append("name").append(", ");
        s.append("name_sec_lang").append(", ");
        s.append("active").append(", ");
        s.append("price").append(", ");
        s.append("ranking").append(", ");
        s.append("updated_at").append(") VALUES ");

        for (int i=0; i<optionsModels.size();i++) {
            if((i+1)%50==0)
            {
                int length = s.length();
                s.delete(length - 1, length);
                s.append(";");
                statements.add(s.toString());
                s.setLength(0);

                s.append("INSERT OR REPLACE INTO ").append("options").append(" (");
                s.append("_id").append(", ");
                s.append("option_group_id").append(", ");
                s.append("option_group_min").append(", ");
                s.append("name").append(", ");
                s.append("name_sec_lang").append(", ");
                s.append("active").append(", ");
                s.append("price").append(", ");
                s.append("ranking").append(", ");
                s.append("updated_at").append(") VALUES ");

                // Row i is appended after the new header so the splitting row is kept.
                s.append("(").append("\'").append(optionsModels.get(i).getId()).append("\',");
                s.append("\'").append(optionsModels.get(i).getOptiongroup_id()).append("\',");
                s.append("\'").append(optionsModels.get(i).getOptionGroup_min()).append("\',");
                // Names replace apostrophes with &apos; text and throw NullPointerException on
                // null; updated_at uses escapeQuotes.
                s.append("\'").append(optionsModels.get(i).getName().replace("'", "&apos;")).append("\',");
                s.append("\'").append(optionsModels.get(i).getName_sec_lang().replace("'", "&apos;")).append("\',");
                s.append("\'").append(optionsModels.get(i).isActive() ? 1 : 0).append("\',");
                s.append("\'").append(optionsModels.get(i).getPrice()).append("\',");
                s.append("\'").append(optionsModels.get(i).getRanking()).append("\',");
                s.append("\'").append(escapeQuotes(optionsModels.get(i).getUpdated_at())).append("\')").append(",");

            }
            else {
                // Takes the same nine values as the split branch, in the same order.
                s.append("(").append("\'").append(optionsModels.get(i).getId()).append("\',");
                s.append("\'").append(optionsModels.get(i).getOptiongroup_id()).append("\',");
                s.append("\'").append(optionsModels.get(i).getOptionGroup_min()).append("\',");
                s.append("\'").append(optionsModels.get(i).getName().replace("'", "&apos;")).append("\',");
                s.append("\'").append(optionsModels.get(i).getName_sec_lang().replace("'", "&apos;")).append("\',");
                s.append("\'").append(optionsModels.get(i).isActive() ? 1 : 0).append("\',");
                s.append("\'").append(optionsModels.get(i).getPrice()).append("\',");
                s.append("\'").append(optionsModels.get(i).getRanking()).append("\',");
                s.append("\'").append(escapeQuotes(optionsModels.get(i).getUpdated_at())).append("\')").append(",");
            }
        }

        // Ends the last statement, which always has a row.
        int length = s.length();
        s.delete(length - 1, length);
        s.append(";");
        statements.add(s.toString());

        return statements;
    }

    /**
     * Returns every option with no filter or ordering, inactive ones included.
     */
    public static ArrayList<Options> listOptions(Context ctx) {
        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        ArrayList<Options> tmp = new ArrayList<>();
        String[] projection = {
                "_id",
                "option_group_id",
                "option_group_min",
                "name",
                "name_sec_lang",
                "active",
                "price",
                "ranking",
                "updated_at"
        };

        Cursor cursor = db.query("options", projection, null, null, null, null, null);
        while (cursor.moveToNext()) {
           Options Options = new Options();
            Options.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            Options.setOptiongroup_id(cursor.getInt(cursor.getColumnIndexOrThrow("option_group_id")));
            Options.setOptionGroup_min(cursor.getInt(cursor.getColumnIndexOrThrow("option_group_min")));
            Options.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            Options.setName_sec_lang(cursor.getString(cursor.getColumnIndexOrThrow("name_sec_lang")));
            Options.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active"))>0);
            Options.setPrice(cursor.getInt(cursor.getColumnIndexOrThrow("price")));
            Options.setRanking(cursor.getInt(cursor.getColumnIndexOrThrow("ranking")));
            Options.setUpdated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
            tmp.add(Options);
        }
        cursor.close();
        db.close();

        return tmp;
    }

    /**
     * Returns the active options of one group, ordered by ranking ascending. The group id is bound
     * as text and matches the INTEGER option_group_id through its affinity. An unknown group gives
     * an empty list.
     */
    public static ArrayList<Options> getOptionsForOptionGroup(Context ctx, int OptionG_ID) {
        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        ArrayList<Options> tmp = new ArrayList<>();
        String[] projection = {
                "_id",
                "option_group_id",
                "option_group_min",
                "name",
                "name_sec_lang",
                "active",
                "price",
                "ranking",
                "updated_at"
        };

        String selection = "option_group_id = ? AND active = ?";
        String[] selectionArgs = {String.valueOf(OptionG_ID),"1"};
        String orderBy = "ranking ASC";

        Cursor cursor = db.query("options", projection, selection, selectionArgs, null, null, orderBy);
        while (cursor.moveToNext()) {
            Options Options = new Options();
            Options.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            Options.setOptiongroup_id(cursor.getInt(cursor.getColumnIndexOrThrow("option_group_id")));
            Options.setOptionGroup_min(cursor.getInt(cursor.getColumnIndexOrThrow("option_group_min")));
            Options.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            Options.setName_sec_lang(cursor.getString(cursor.getColumnIndexOrThrow("name_sec_lang")));
            Options.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active"))>0);
            Options.setPrice(cursor.getInt(cursor.getColumnIndexOrThrow("price")));
            Options.setRanking(cursor.getInt(cursor.getColumnIndexOrThrow("ranking")));
            Options.setUpdated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
            tmp.add(Options);
        }
        cursor.close();
        db.close();

        return tmp;
    }


    /**
     * Unlike the list-returning builders, this returns one statement for the whole list with no
     * splitting, so every region goes into a single INSERT that the caller passes straight to
     * bulkInsert. Null or empty input is rejected so that removing the final comma always hits a
     * row's comma.
     */
    public static String createBulkInsertRegions(ArrayList<DeliveryRegionModel> deliveryRegionModels) {
        if (deliveryRegionModels == null || deliveryRegionModels.isEmpty()) {
            throw new IllegalArgumentException();
        }

        StringBuilder s = new StringBuilder();
        // Only eight columns are listed and name_sec_lang is not among them. INSERT OR REPLACE
        // deletes the old row before inserting the new one, so every row written here holds NULL
        // in that column.
        s.append("INSERT OR REPLACE INTO ").append("delivery_regions").append(" (");
        s.append("_id").append(", ");
        s.append("name").append(", ");
        s.append("active").append(", ");
        s.append("price").append(", ");
        s.append("updated_at").append(", ");

        s.append("min_order_price").append(", ");
        s.append("threshold_price").append(", ");
        s.append("price_under_threshold").append(") VALUES ");

        for (int i=0; i<deliveryRegionModels.size();i++) {
            // Values follow the column order: id, name, active, price, updated_at,
            // min_order_price, threshold_price, price_under_threshold.
            s.append("(").append("\'").append(deliveryRegionModels.get(i).getDelfee_city_id()).append("\',");
            // The name throws NullPointerException when null and stores apostrophes as &apos;
            // text; updated_at uses the same replacement here instead of escapeQuotes, so it must
            // not be null either.
            s.append("\'").append(deliveryRegionModels.get(i).getDelfee_city_name().replace("'", "&apos;")).append("\',");
            s.append("\'").append(deliveryRegionModels.get(i).isActive() ? 1 : 0).append("\',");
            s.append("\'").append(deliveryRegionModels.get(i).getDelfee_price()).append("\',");
            s.append("\'").append(deliveryRegionModels.get(i).getUpdated_at().replace("'", "&apos;")).append("\',");

            s.append("\'").append(deliveryRegionModels.get(i).getMin_order_price()).append("\',");
            s.append("\'").append(deliveryRegionModels.get(i).getThreshold_price()).append("\',");
            s.append("\'").append(deliveryRegionModels.get(i).getPrice_under_threshold()).append("\')").append(",");

        }

        // Turns the last row's comma into the closing semicolon.
        int length = s.length();
        s.delete(length - 1, length);
        s.append(";");

        return s.toString();
    }

    /**
     * Returns only active regions, with no ordering clause. name_sec_lang is not selected, so the
     * returned models do not have it set; getRegionById and getRegionByName read it.
     */
    public static ArrayList<DeliveryRegionModel> listRegions(Context ctx) {
        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        ArrayList<DeliveryRegionModel> tmp = new ArrayList<>();
        String[] projection = {
                "_id",
                "name",
                "price",
                "active",
                "updated_at",
                "min_order_price",
                "threshold_price",
                "price_under_threshold"
        };

        String selection = "active = ?";
        String[] selectionArgs = {"1"};

        Cursor cursor = db.query("delivery_regions", projection, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            DeliveryRegionModel region = new DeliveryRegionModel();
            region.setDelfee_city_id(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            region.setDelfee_city_name(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            region.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active"))>0);
            region.setDelfee_price(cursor.getInt(cursor.getColumnIndexOrThrow("price")));

            region.setUpdated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));

            region.setMin_order_price(cursor.getFloat(cursor.getColumnIndexOrThrow("min_order_price")));
            region.setThreshold_price(cursor.getInt(cursor.getColumnIndexOrThrow("threshold_price")));
            region.setPrice_under_threshold(cursor.getInt(cursor.getColumnIndexOrThrow("price_under_threshold")));

            tmp.add(region);
        }
        cursor.close();
        db.close();

        return tmp;
    }

    /**
     * Finds the _id of an active region whose name equals regionName exactly. Returns -1 when none
     * matches; if several active rows share the name, the loop keeps the last one the cursor
     * yields. Names are stored with &apos; in place of apostrophes, so a name containing an
     * apostrophe only matches when passed in that stored form.
     */
    public static int getRegionID(Context ctx, String regionName) {
        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        int tmp = -1;
        String[] projection = {
                "_id",
                "name",
                "price",
                "active",
                "updated_at",
                "min_order_price",
                "threshold_price",
                "price_under_threshold"
        };

        String selection = "active = ? AND name = ?";
        String[] selectionArgs = {"1" ,regionName};

        Cursor cursor = db.query("delivery_regions", projection, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            tmp = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        }
        cursor.close();
        db.close();

        return tmp;
    }


    //---------------STREETS--------------------//

    public static ArrayList<String> createBulkInsertStreets(ArrayList<DeliveryStreetsModel> deliveryStreetsModels) {
        // Builds street statements split every 250 rows. With 600 streets, rows 0..248 (249 rows)
        // are flushed at i=249 and rows 249..498 (250) at i=499, and rows 499..599 (101) form the
        // last statement. Null or empty input is rejected.
        if (deliveryStreetsModels == null || deliveryStreetsModels.isEmpty()) {
            throw new IllegalArgumentException();
        }
        ArrayList<String> statements = new ArrayList<>();

        StringBuilder s = new StringBuilder();
        // The per-row value order must follow: _id, region_id, name, active, updated_at, price.
        s.append("INSERT OR REPLACE INTO ").append("delivery_streets").append(" (");
        s.append("_id").append(", ");
        s.append("region_id").append(", ");
        s.append("name").append(", ");
        s.append("active").append(", ");
        s.append("updated_at").append(", ");
        s.append("price").append(") VALUES ");

        for (int i=0; i<deliveryStreetsModels.size();i++) {
            if((i+1)%250==0)
            {
                int length = s.length();
                s.delete(length - 1, length);
                s.append(";");
                statements.add(s.toString());
                s.setLength(0);

                s.append("INSERT OR REPLACE INTO ").append("delivery_streets").append(" (");
                s.append("_id").append(", ");
                s.append("region_id").append(", ");
                s.append("name").append(", ");
                s.append("active").append(", ");
                s.append("updated_at").append(", ");
                s.append("price").append(") VALUES ");

                // Starts the new statement with row i so the row that triggered the split is kept.
                s.append("(").append("\'").append(deliveryStreetsModels.get(i).getId()).append("\',");
                s.append("\'").append(deliveryStreetsModels.get(i).getDelivery_region_id()).append("\',");
                // Street names store apostrophes as &apos; text and throw on null; updated_at uses
                // escapeQuotes.
                s.append("\'").append(deliveryStreetsModels.get(i).getName().replace("'", "&apos;")).append("\',");
                s.append("\'").append(deliveryStreetsModels.get(i).isActive() ? 1 : 0).append("\',");
                s.append("\'").append(escapeQuotes(deliveryStreetsModels.get(i).getUpdated_at())).append("\',");
                s.append("\'").append(deliveryStreetsModels.get(i).getPrice()).append("\')").append(",");

            }
            else {
                // Takes the same six values as the split branch, in the same order.
                s.append("(").append("\'").append(deliveryStreetsModels.get(i).getId()).append("\',");
                s.append("\'").append(deliveryStreetsModels.get(i).getDelivery_region_id()).append("\',");
                s.append("\'").append(deliveryStreetsModels.get(i).getName().replace("'", "&apos;")).append("\',");
                s.append("\'").append(deliveryStreetsModels.get(i).isActive() ? 1 : 0).append("\',");
                s.append("\'").append(escapeQuotes(deliveryStreetsModels.get(i).getUpdated_at())).append("\',");
                s.append("\'").append(deliveryStreetsModels.get(i).getPrice()).append("\')").append(",");
            }
        }

        // Finishes the last statement, which always contains a row.
        int length = s.length();
        s.delete(length - 1, length);
        s.append(";");
        statements.add(s.toString());

        return statements;

    }

    /**
     * Returns the active streets of one region, with no ordering clause. The region id is bound as
     * text and compared through region_id's integer affinity. An unknown region yields an empty
     * list.
     */
    public static ArrayList<DeliveryStreetsModel> getStreetsforRegions(Context ctx, int Region_ID) {
        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        ArrayList<DeliveryStreetsModel> tmp = new ArrayList<>();
        String[] projection = {
                "_id",
                "region_id",
                "name",
                "active",
                "updated_at",
                "price"
        };

        String selection = "region_id = ? AND active = ? ";
        String[] selectionArgs = {String.valueOf(Region_ID),"1"};

        Cursor cursor = db.query("delivery_streets", projection, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            DeliveryStreetsModel street = new DeliveryStreetsModel();
            street.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            street.setDelivery_region_id(cursor.getInt(cursor.getColumnIndexOrThrow("region_id")));
            street.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            street.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active"))>0);
            street.setUpdated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
            street.setPrice(cursor.getInt(cursor.getColumnIndexOrThrow("price")));

            tmp.add(street);

        }

        cursor.close();
        db.close();

        return tmp;
    }

    /**
     * Returns only the streets whose region_id equals 1, active or not, with no ordering clause.
     */
    public static ArrayList<DeliveryStreetsModel> listStreets(Context ctx) {
        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        ArrayList<DeliveryStreetsModel> tmp = new ArrayList<>();
        String[] projection = {
                "_id",
                "region_id",
                "name",
                "active",
                "updated_at",
                "price"
        };

        String selection = "region_id = ? ";
        String[] selectionArgs = {"1"};

        Cursor cursor = db.query("delivery_streets", projection, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            DeliveryStreetsModel street = new DeliveryStreetsModel();
            street.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            street.setDelivery_region_id(cursor.getInt(cursor.getColumnIndexOrThrow("region_id")));
            street.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            street.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active"))>0);
            street.setUpdated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
            street.setPrice(cursor.getInt(cursor.getColumnIndexOrThrow("price")));

            tmp.add(street);

        }

        cursor.close();
        db.close();

        return tmp;
    }

    /**
     * Returns the price of the active street with the given _id, or -1 when no active street has
     * that id. _id is the key, so at most one row matches and the loop just keeps the value read.
     */
    public static int getStreetPrice(Context ctx,String street_id) {
        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        int tmp = -1;
        String[] projection = {
                "_id",
                "region_id",
                "name",
                "active",
                "updated_at",
                "price"
        };

        String selection = "active = ? AND _id = ?";
        String[] selectionArgs = {"1",street_id};

        Cursor cursor = db.query("delivery_streets", projection, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext())
            tmp = cursor.getInt(cursor.getColumnIndexOrThrow("price"));
        cursor.close();
        db.close();
        return tmp;
    }

    /**
     * Returns the largest updated_at among delivery regions as text, or null when the table is
     * empty, since the aggregate row then holds NULL.
     */
    public static String getLatestRegionDate(Context ctx) {
        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        String latestDate = "";
        Cursor cursor = mDbHelper.getReadableDatabase().rawQuery("SELECT MAX(updated_at) FROM delivery_regions", null);
        if (cursor.moveToFirst()) {
            latestDate = cursor.getString(0);
        }
        cursor.close();
        return latestDate;
    }

    /**
     * Reads one region by _id, including name_sec_lang, and returns null when it is absent.
     * threshold_price and price_under_threshold are not copied, so the returned model keeps
     * whatever a new DeliveryRegionModel holds for them. No active filter applies.
     */
    public static DeliveryRegionModel getRegionById(Context ctx, int id) {
        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String whereClause = "_id = ?";
        String[] whereArgs = {String.valueOf(id)};
        Cursor cursor = db.query("delivery_regions", null, whereClause, whereArgs, null, null, null);
        DeliveryRegionModel tmp = null;
        try {
            if (cursor.moveToFirst()) {
                tmp = new DeliveryRegionModel();
                tmp.setDelfee_city_id(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                tmp.setDelfee_city_name(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                tmp.setDelfee_city_name_sec_lang(cursor.getString(cursor.getColumnIndexOrThrow("name_sec_lang")));
                tmp.setDelfee_price(cursor.getInt(cursor.getColumnIndexOrThrow("price")));
                tmp.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active"))>0);
                tmp.setUpdated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
                tmp.setMin_order_price(cursor.getFloat(cursor.getColumnIndexOrThrow("min_order_price")));
            }
        } finally {
            cursor.close();
        }
        db.close();
        return tmp;
    }

    /**
     * Works like getRegionById but is keyed on the exact stored name, with a projection that
     * leaves out the threshold columns. When several rows share a name, only the first row the
     * cursor yields is returned; the result is null when none matches.
     */
    public static DeliveryRegionModel getRegionByName(Context ctx, String name) {
        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String whereClause = "name = ?";
        String[] whereArgs = {name};
        String[] projection = {
                "_id",
                "name",
                "name_sec_lang",
                "price",
                "active",
                "updated_at",
                "min_order_price"
        };
        Cursor cursor = db.query("delivery_regions", projection, whereClause, whereArgs, null, null, null);
        DeliveryRegionModel tmp = null;
        try {
            if (cursor.moveToFirst()) {
                tmp = new DeliveryRegionModel();
                tmp.setDelfee_city_id(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                tmp.setDelfee_city_name(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                tmp.setDelfee_city_name_sec_lang(cursor.getString(cursor.getColumnIndexOrThrow("name_sec_lang")));
                tmp.setDelfee_price(cursor.getInt(cursor.getColumnIndexOrThrow("price")));
                tmp.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active"))>0);
                tmp.setUpdated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
                tmp.setMin_order_price(cursor.getFloat(cursor.getColumnIndexOrThrow("min_order_price")));
            }
        } finally {
            cursor.close();
        }
        db.close();
        return tmp;
    }

    /**
     * Returns the largest street updated_at as text, or null for an empty table.
     */
    public static String getLatestStreetDate(Context ctx) {
        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        String latestDate = "";
        Cursor cursor = mDbHelper.getReadableDatabase().rawQuery("SELECT MAX(updated_at) FROM delivery_streets", null);
        if (cursor.moveToFirst()) {
            latestDate = cursor.getString(0);
        }
        cursor.close();
        return latestDate;
    }

    /**
     * Reads one street by _id, active or not, and returns null when it is absent. price is not
     * copied onto the model; getStreetPrice reads it separately.
     */
    public static DeliveryStreetsModel getStreetById(Context ctx, String id) {
        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String whereClause = "_id = ?";
        String[] whereArgs = {id};
        Cursor cursor = db.query("delivery_streets", null, whereClause, whereArgs, null, null, null);
        DeliveryStreetsModel tmp = null;
        try {
            if (cursor.moveToFirst()) {
                tmp = new DeliveryStreetsModel();
                tmp.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                tmp.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                tmp.setDelivery_region_id(cursor.getInt(cursor.getColumnIndexOrThrow("region_id")));
                tmp.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active"))>0);
                tmp.setUpdated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
            }
        } finally {
            cursor.close();
        }
        db.close();
        return tmp;
    }

    //-------------customer adedresses management------------///

    public static String createBulkInsertAddresses(ArrayList<CustomerAddressModel> addressModels) {
        // Returns a single INSERT OR REPLACE statement for all addresses, keyed on address_id,
        // with no splitting. Null or empty input is rejected so that removing the trailing comma
        // lands on a row.
        if (addressModels == null || addressModels.isEmpty()) {
            throw new IllegalArgumentException();
        }


        StringBuilder s = new StringBuilder();
        // Seventeen columns; the values appended for each address must keep this order.
        s.append("INSERT OR REPLACE INTO ").append("customer_addresses").append(" (");
        s.append("address_id").append(", ");
        s.append("customer_email").append(", ");
        s.append("address_name").append(", ");
        s.append("phone_01").append(", ");
        s.append("country").append(", ");
        s.append("state_province_county").append(", ");
        s.append("city").append(", ");
        s.append("region_id").append(", ");
        s.append("street").append(", ");
        s.append("premise_number").append(", ");
        s.append("building").append(", ");
        s.append("floor").append(", ");
        s.append("door").append(", ");
        s.append("doorbell").append(", ");
        s.append("address_notes").append(", ");
        s.append("postcode").append(", ");
        s.append("street_id").append(") VALUES ");

        for (int i=0; i<addressModels.size();i++) {

            s.append("(").append("\'").append(addressModels.get(i).getId()).append("\',");
            // Email, phone, country, state and postcode use escapeQuotes, so apostrophes survive
            // and null becomes the text null. Name, city, street, premise number, building, floor,
            // door, doorbell and notes replace apostrophes with &apos; text and throw
            // NullPointerException when null.
            s.append("\'").append(escapeQuotes(addressModels.get(i).getEmail())).append("\',");
            s.append("\'").append(addressModels.get(i).getAddress_name().replace("'", "&apos;")).append("\',");
            s.append("\'").append(escapeQuotes(addressModels.get(i).getPhone_1())).append("\',");
            s.append("\'").append(escapeQuotes(addressModels.get(i).getCountry())).append("\',");
            s.append("\'").append(escapeQuotes(addressModels.get(i).getState_province_county())).append("\',");
            s.append("\'").append(addressModels.get(i).getCity().replace("'", "&apos;")).append("\',");
            // region_id goes into a TEXT column, so it is stored as text and read back with
            // getInt.
            s.append("\'").append(addressModels.get(i).getRegion_id()).append("\',");
            s.append("\'").append(addressModels.get(i).getStreet().replace("'", "&apos;")).append("\',");
            s.append("\'").append(addressModels.get(i).getPremise_number().replace("'", "&apos;")).append("\',");
            s.append("\'").append(addressModels.get(i).getBuilding().replace("'", "&apos;")).append("\',");
            s.append("\'").append(addressModels.get(i).getFloor().replace("'", "&apos;")).append("\',");
            s.append("\'").append(addressModels.get(i).getDoor_number().replace("'", "&apos;")).append("\',");
            s.append("\'").append(addressModels.get(i).getDoorbell().replace("'", "&apos;")).append("\',");
            s.append("\'").append(addressModels.get(i).getAddress_note().replace("'", "&apos;")).append("\',");
            s.append("\'").append(escapeQuotes(addressModels.get(i).getPostcode())).append("\',");
            s.append("\'").append(addressModels.get(i).getStreet_id()).append("\')").append(",");

        }


        // Replaces the final comma with the terminating semicolon.
        int length = s.length();
        s.delete(length - 1, length);
        s.append(";");
        // Writes the whole statement, every address field included, to the log at error level
        // under a fixed tag.
        Log.e("KULABA",s.toString());

        return s.toString();
    }

    /**
     * Returns the saved addresses whose customer_email equals the given email exactly, in no
     * specified order. Fields come back as stored, so apostrophes in the &apos;-replaced fields
     * appear as that text. An unknown email gives an empty list.
     */
    public static ArrayList<CustomerAddressModel> listCustomerAdresses(Context ctx, String email) {

        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        ArrayList<CustomerAddressModel> tmp = new ArrayList<>();
        String[] projection = {
                "address_id",
                "customer_email",
                "address_name",
                "phone_01",
                "country",
                "state_province_county",
                "city",
                "region_id",
                "street",
                "premise_number",
                "building",
                "floor",
                "door",
                "doorbell",
                "address_notes",
                "postcode",
                "street_id"

        };

        String selection = "customer_email = ?";
        String[] selectionArgs = {email};

        Cursor cursor = db.query("customer_addresses", projection, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            CustomerAddressModel model = new CustomerAddressModel();
            model.setId(cursor.getInt(cursor.getColumnIndexOrThrow("address_id")));
            model.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("customer_email")));
            model.setAddress_name(cursor.getString(cursor.getColumnIndexOrThrow("address_name")));
            model.setPhone_1(cursor.getString(cursor.getColumnIndexOrThrow("phone_01")));
            model.setCountry(cursor.getString(cursor.getColumnIndexOrThrow("country")));
            model.setState_province_county(cursor.getString(cursor.getColumnIndexOrThrow("state_province_county")));
            model.setCity(cursor.getString(cursor.getColumnIndexOrThrow("city")));
            model.setRegion_id(cursor.getInt(cursor.getColumnIndexOrThrow("region_id")));
            model.setStreet(cursor.getString(cursor.getColumnIndexOrThrow("street")));
            model.setPremise_number(cursor.getString(cursor.getColumnIndexOrThrow("premise_number")));
            model.setBuilding(cursor.getString(cursor.getColumnIndexOrThrow("building")));
            model.setFloor(cursor.getString(cursor.getColumnIndexOrThrow("floor")));
            model.setDoor_number(cursor.getString(cursor.getColumnIndexOrThrow("door")));
            model.setDoorbell(cursor.getString(cursor.getColumnIndexOrThrow("doorbell")));
            model.setAddress_note(cursor.getString(cursor.getColumnIndexOrThrow("address_notes")));
            model.setPostcode(cursor.getString(cursor.getColumnIndexOrThrow("postcode")));
            model.setStreet_id(cursor.getInt(cursor.getColumnIndexOrThrow("street_id")));
            tmp.add(model);

        }

        cursor.close();
        db.close();

        return tmp;
    }

    /**
     * Deletes every saved address for all emails, then reports true through the callback on the
     * calling thread, after the database is closed. The DELETE runs on the handle that
     * getReadableDatabase returns, which is normally the writable one. If execSQL throws, the
     * callback is not called.
     */
    public static void deleteCustomerAdresses(Context ctx, CustomCallback cb) {
        RestaurantDbHelper mDbHelper = new RestaurantDbHelper(ctx);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        db.execSQL("DELETE FROM customer_addresses");
        db.close();
        cb.call(true);
    }
}
