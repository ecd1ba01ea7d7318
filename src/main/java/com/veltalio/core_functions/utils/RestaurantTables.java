/*
 * Holds the SQLite schema as string constants. Each nested class names one table and its columns,
 * then builds a CREATE TABLE statement and a removal statement from those same constants. Because
 * the create strings concatenate the column constants, renaming a constant changes both the schema
 * and every query that uses it, and tables already created under the old name will no longer
 * match. Each class implementing BaseColumns inherits _ID, which every table except
 * customer_addresses uses as its integer primary key. Nothing here executes SQL; callers run these
 * strings, and tables must exist before any index on them is created.
 */
package com.veltalio.core_functions.utils;

import android.provider.BaseColumns;

//Define the table structures and relation variables.
public final class RestaurantTables {

    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private RestaurantTables(){}

    /**
     * Category table definition.
     */
    public static class CategoryTable implements BaseColumns {
        /**
         * Builds an index on the active column of categories, so this must run after
         * SQL_CREATE_ENTRIES has created the table. The index name is written out as a literal
         * rather than taken from ACTIVE_INDEX. Unlike the other strings in this file, this field
         * is not final.
         */
        public static String SQL_CREATE_INDEX="CREATE INDEX active_index ON categories (active)";
        public static final String TABLE_NAME="categories";
        public static final String NAME="name";
        public static final String NAME_SEC_LANG="name_sec_lang";
        public static final String IMG="image";
        public static final String ACTIVE="active";
        public static final String RANKING="ranking";
        public static final String UPDATED_AT="updated_at";
        /**
         * Holds the same index name that SQL_CREATE_INDEX spells out by hand, so the two must be
         * edited together.
         */
        public static final String ACTIVE_INDEX="active_index";
        public static final String HAS_PRODUCTS="has_products";
        public static final String VISIBLE_ONLINE="visible_online";

        /**
         * SQLite has no boolean type, so BOOLEAN columns get numeric affinity and hold integers.
         * UPDATED_AT is TEXT, so comparing or ordering timestamps is done on the characters, not
         * on time values.
         */
        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        NAME + " TEXT," +
                        NAME_SEC_LANG + " TEXT," +
                        IMG + " TEXT," +
                        ACTIVE + " BOOLEAN," +
                        RANKING + " INT," +
                        UPDATED_AT +" TEXT," +
                        HAS_PRODUCTS + " BOOLEAN," +
                        VISIBLE_ONLINE + " BOOLEAN" +
                        ")";

        /**
         * Dropping the table discards every row. The create statement must run again before any
         * insert, and the active index goes with the table.
         */
        public static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Product table definition.
     */
    public static class ProductTable implements BaseColumns {
        /**
         * Shares the column names "name", "image", "active", "price", "ranking" and "updated_at"
         * with other tables, so a join across them must qualify each column with its table name.
         */
        public static final String TABLE_NAME="products";
        /**
         * No FOREIGN KEY clause is declared, so SQLite does not check that a category_id matches
         * any row in categories.
         */
        public static final String CATEGORY_ID="category_id";
        /**
         * Sits beside the inherited _ID as a second integer column; the two are separate values
         * and are not kept equal by the schema.
         */
        public static final String PRODUCT_ID="product_id";
        public static final String ACTIVE = "active";
        public static final String PRODNAME="name";
        public static final String PRODNAME_SEC_LANG="name_sec_lang";
        public static final String PROD_IMG="image";
        public static final String PROD_BIGIMG="bigimage";
        public static final String DSC="dsc";
        public static final String DSC_SEC_LANG="dsc_sec_lang";
        /**
         * FLOAT gets REAL affinity, which is binary floating point. Adding 0.1 and 0.2 read back
         * from this column gives 0.30000000000000004, not exactly 0.3.
         */
        public static final String PRICE="price";
        public static final String RANKING="ranking";
        public static final String UPDATED_AT = "updated_at";

        /**
         * Columns are matched by name on insert and query, so their order in this statement does
         * not need to follow the order of the constants.
         */
        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        CATEGORY_ID + " INTEGER," +
                        PRODUCT_ID + " INTEGER," +
                        ACTIVE + " BOOLEAN," +
                        PRODNAME + " TEXT," +
                        PRODNAME_SEC_LANG + " TEXT," +
                        PROD_IMG + " TEXT," +
                        PROD_BIGIMG + " TEXT," +
                        DSC + " TEXT," +
                        DSC_SEC_LANG + " TEXT," +
                        PRICE + " FLOAT," +
                        RANKING + " INT," +
                        UPDATED_AT +" TEXT" +
                        ")";

        /**
         * Removes the table together with all product rows.
         */
        public static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Subproduct table definition.
     */
    public static class SubProductTable implements BaseColumns {
        /**
         * Links rows to a product only through product_id; with no FOREIGN KEY clause, SQLite
         * enforces nothing about that link.
         */
        public static final String TABLE_NAME="subproducts";
        public static final String PRODUCT_ID="product_id";
        public static final String ACTIVE = "active";
        public static final String SUBPRODNAME="name";
        public static final String SUBPRODNAME_SEC_LANG="name_sec_lang";
        public static final String SUB_DSC="dsc";
        public static final String SUB_DSC_SEC_LANG="dsc_sec_lang";
        public static final String PRICE="price";
        public static final String UPDATED_AT = "updated_at";
        public static final String VISIBLE_ONLINE="visible_online";

        /**
         * ACTIVE and PRICE come after the text columns here, which is harmless because every
         * access goes by column name.
         */
        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        PRODUCT_ID + " INTEGER," +
                        SUBPRODNAME + " TEXT," +
                        SUBPRODNAME_SEC_LANG + " TEXT," +
                        SUB_DSC + " TEXT," +
                        SUB_DSC_SEC_LANG + " TEXT," +
                        PRICE + " FLOAT," +
                        ACTIVE + " BOOLEAN," +
                        UPDATED_AT +" TEXT," +
                        VISIBLE_ONLINE +" BOOLEAN" +
                        ")";

        /**
         * Drops subproducts only; products and the other tables are left as they are.
         */
        public static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * OptionGroups table definition.
     */
    public static class OptionGroupsTable implements BaseColumns {
        /**
         * The "name" column here shares its text with other tables, so its constant has a
         * different identifier per class but the same SQL name.
         */
        public static final String TABLE_NAME="optiongroups";
        public static final String OPTIONGROUP_NAME="name";
        public static final String OPTIONGROUP_NAME_SEC_LANG="name_sec_lang";
        /**
         * Declared TEXT, unlike the INTEGER id columns elsewhere, so numbers inserted here are
         * stored as text. Ordering by this column sorts them character by character, putting "10"
         * before "9".
         */
        public static final String OPTION_HOLDER_ID="option_holder_id";
        public static final String OPTION_HOLDER_TYPE="option_holder_type";
        /**
         * EXCLUSIVE is TEXT and ACTIVE is INT in this table, while other tables declare active as
         * BOOLEAN. Both end up holding whatever representation the writer supplies.
         */
        public static final String EXCLUSIVE="exclusive";
        public static final String ACTIVE="active";
        public static final String RANKING="ranking";
        /**
         * The schema places no CHECK between MIN_NO_OPTIONS and MAX_NO_OPTIONS, so a row with a
         * minimum of 3 and a maximum of 1 is accepted as written.
         */
        public static final String MIN_NO_OPTIONS = "min_no_options";
        public static final String MAX_NO_OPTIONS = "max_no_options";
        public static final String UPDATED_AT = "updated_at";

        /**
         * Eleven columns including _ID; a value left out on insert is stored as NULL because no
         * defaults are declared.
         */
        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        OPTIONGROUP_NAME + " TEXT," +
                        OPTIONGROUP_NAME_SEC_LANG + " TEXT," +
                        OPTION_HOLDER_ID + " TEXT," +
                        OPTION_HOLDER_TYPE + " TEXT," +
                        EXCLUSIVE + " TEXT," +
                        ACTIVE + " INT," +
                        RANKING + " INT," +
                        MIN_NO_OPTIONS + " INT," +
                        MAX_NO_OPTIONS + " INT," +
                        UPDATED_AT +" TEXT" +
                        ")";

        /**
         * Drops only the option groups table, not the options that name a group id.
         */
        public static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Options table definition.
     */
    public static class OptionsTable implements BaseColumns {
        /**
         * Another table whose "name", "active", "price" and "ranking" columns repeat names used
         * elsewhere.
         */
        public static final String TABLE_NAME="options";
        /**
         * Declared INTEGER with no FOREIGN KEY clause, so SQLite accepts any value whether or not
         * a matching optiongroups row exists.
         */
        public static final String OPTIONGROUP_ID="option_group_id";
        public static final String OPTIONGROUP_MIN="option_group_min";
        public static final String OPTIONNAME="name";
        public static final String OPTIONNAME_SEC_LANG="name_sec_lang";
        public static final String ACTIVE="active";
        public static final String PRICE="price";
        public static final String RANKING="ranking";
        public static final String UPDATED_AT = "updated_at";

        /**
         * The active column is declared INT here, as in optiongroups, while categories and
         * products declare it BOOLEAN.
         */
        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        OPTIONGROUP_ID + " INTEGER," +
                        OPTIONGROUP_MIN + " INTEGER," +
                        OPTIONNAME + " TEXT," +
                        OPTIONNAME_SEC_LANG + " TEXT," +
                        ACTIVE + " INT," +
                        PRICE + " FLOAT," +
                        RANKING + " INT," +
                        UPDATED_AT +" TEXT" +
                        ")";

        /**
         * Dropping this table leaves optiongroups untouched.
         */
        public static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Delivery Street table definition.
     */
    public static class Delivery_Streets implements BaseColumns {
        /**
         * PRICE is declared INTEGER here, while delivery_regions declares its price as FLOAT.
         */
        public static final String TABLE_NAME="delivery_streets";
        public static final String REGION_ID="region_id";
        public static final String NAME="name";
        public static final String ACTIVE="active";
        public static final String UPDATED_AT="updated_at";
        public static final String PRICE="price";

        /**
         * REGION_ID is INTEGER here, while customer_addresses stores region_id as TEXT, so values
         * moved between the two tables change type.
         */
        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        REGION_ID + " INTEGER," +
                        NAME + " TEXT," +
                        ACTIVE + " BOOLEAN," +
                        UPDATED_AT +" TEXT," +
                        PRICE +" INTEGER" +
                        ")";

        /**
         * Drops only the streets table.
         */
        public static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Delivery Region table definition.
     */
    public static class Delivery_Regions implements BaseColumns {
        /**
         * The name columns follow the same pattern as the other tables: one for the main language
         * and one with the _sec_lang suffix.
         */
        public static final String TABLE_NAME="delivery_regions";
        public static final String REGION_NAME="name";
        public static final String REGION_NAME_SEC_LANG="name_sec_lang";
        public static final String ACTIVE="active";
        public static final String PRICE="price";
        public static final String UPDATED_AT="updated_at";
        /**
         * INTEGER affinity stores a whole number such as 15.0 as the integer 15. A value such as
         * 2.5 cannot be converted without loss, so it stays REAL.
         */
        public static final String MIN_ORDER_PRICE="min_order_price";
        public static final String THRESHOLD_PRICE="threshold_price";
        public static final String PRICE_UNDER_THRESHOLD="price_under_threshold";

        /**
         * PRICE is FLOAT, while the three threshold columns are INTEGER, so a region mixes real
         * and integer money columns.
         */
        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        REGION_NAME + " TEXT," +
                        REGION_NAME_SEC_LANG + " TEXT," +
                        ACTIVE + " BOOLEAN," +
                        PRICE + " FLOAT," +
                        UPDATED_AT +" TEXT," +
                        MIN_ORDER_PRICE +" INTEGER," +
                        THRESHOLD_PRICE +" INTEGER," +
                        PRICE_UNDER_THRESHOLD +" INTEGER"+
                        ")";

        /**
         * Drops the regions table regardless of the streets that refer to its rows by region_id.
         */
        public static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Customer's address table definition.
     */
    public static class Customer_Adrresses implements BaseColumns {
        /**
         * This class also implements BaseColumns.
         */
        public static final String TABLE_NAME="customer_addresses";
        /**
         * ADDRESS_ID is the primary key here instead of the inherited _ID, so no _id column exists
         * on this table. Queries must select and filter by address_id.
         */
        public static final String ADDRESS_ID="address_id";
        public static final String CUSTOMER_EMAIL="customer_email";
        public static final String ADDRESS_NAME="address_name";
        public static final String PHONE="phone_01";
        public static final String COUNTRY="country";
        public static final String STATE_PROVINCE_COUNTY="state_province_county";
        public static final String CITY="city";
        /**
         * Declared TEXT here, unlike the INTEGER region_id in delivery_streets.
         */
        public static final String REGION_ID="region_id";
        public static final String STREET="street";
        public static final String PREMISE_NUMBER="premise_number";
        public static final String BUILDING="building";
        public static final String FLOOR="floor";
        public static final String DOOR="door";
        public static final String DOORBELL="doorbell";
        public static final String ADDRESS_NOTES="address_notes";
        public static final String POSTCODE="postcode";
        /**
         * The only INTEGER column besides the key; every other address field is TEXT.
         */
        public static final String STREET_ID="street_id";
        /**
         * Each column is appended with a separate "," literal, and the final street_id column
         * closes the list without one.
         */
        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE "+TABLE_NAME+" (" +
                        ADDRESS_ID + " INTEGER PRIMARY KEY," +
                        CUSTOMER_EMAIL + " TEXT" + "," +
                        ADDRESS_NAME + " TEXT" + "," +
                        PHONE + " TEXT" + "," +
                        COUNTRY + " TEXT" + "," +
                        STATE_PROVINCE_COUNTY + " TEXT" + "," +
                        CITY + " TEXT" + "," +
                        REGION_ID + " TEXT" + "," +
                        STREET + " TEXT" + "," +
                        PREMISE_NUMBER + " TEXT" + "," +
                        BUILDING + " TEXT" + "," +
                        FLOOR + " TEXT" + "," +
                        DOOR + " TEXT" + "," +
                        DOORBELL + " TEXT" + "," +
                        ADDRESS_NOTES + " TEXT" + "," +
                        POSTCODE + " TEXT" + "," +
                        STREET_ID+ " INTEGER" +
                        ")";
        /**
         * Unlike the other classes, this uses DELETE FROM, which empties the rows but keeps the
         * table and its schema. Running SQL_CREATE_ENTRIES afterwards fails because the table
         * still exists.
         */
        public static final String SQL_DELETE_ENTRIES=
                "DELETE FROM "+TABLE_NAME;
    }
}
