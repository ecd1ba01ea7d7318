/*
 * Persists user, session and chosen-restaurant values as strings in one private SharedPreferences
 * file named by KEY_FILE. Each setter opens the file, writes one key and calls commit, so the
 * value is written out before the setter returns. Each getter reads the same key and returns ""
 * when it was never written or was cleared. Since every entry shares the one file,
 * clearSharedPrefs wipes all of them at once. The class caches nothing; every call looks the
 * preferences up again through the Context it is given.
 */
package com.veltalio.core_functions.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SettingUtil {

    /**
     * Every key below lives in this one file. Changing its text makes all previously stored values
     * unreachable, and getters then return "".
     */
    private static final String KEY_FILE = "FLATPREFS";
    /**
     * getLang and setLang spell this same key text as a literal instead of using the constant, so
     * all three must change together.
     */
    private static final String LANG_KEY = "FLATLANG";

    //USER PREFERENCES KEYS
    private static final String FIRSTNAME 		= "UFIRSTNAME";
    /**
     * Each key text must be unique within the file. Two constants with the same text would
     * overwrite each other's values.
     */
    private static final String LASTNAME 		= "ULASTNAME";
    private static final String MAIL 			= "UMAIL";
    private static final String PHONE 			= "UPHONE";
    private static final String STREET 			= "USTREET";
    private static final String CITY			= "UCITY";
    private static final String HNUMBER 		= "UHNUMBER";
    private static final String FLOOR 			= "UFLOOR";
    private static final String DOOR 			= "UDOOR";
    private static final String DOORBELL 		= "UDOORBELL";
    private static final String PASSW 			= "UPASSW";
    private static final String LASTORDER		= "ULASTOID";
    private static final String USERID          = "UID";
	/**
	 * "UUID" is a different key from USERID's "UID", so getUserUid and getUserID store two
	 * independent values.
	 */
	private static final String USER_UID		= "UUID";
    private static final String CITYID          = "UCITYID";
    private static final String ACCESS_TOKEN 	= "UTOKEN";
    private static final String USER_CLIENT 	= "UCLIENT";
	private static final String CHOOSEDRESTAURANT = "CHDRESTAURANT";
	private static final String LOGGEDIN_G_PLUS = "GOOGLEPLUS_LOGIN";
	private static final String PARTNER_ID_REST = "PARTNER_ID_REST";
	private static final String RESTAURANT_COLOR = "RESTAURANT_COLOR";
	private static final String HAS_DOWNLOADED_OPTIONS ="HAS_DOWN_OPTIONS";
	private static final String RESTAURANT_OPENING ="RESTAURANT_OPENING";
	/**
	 * Kept apart from STREET, so a street name and its id are separate entries that must be
	 * updated together by callers.
	 */
	private static final String STREET_ID = "USTREETID";
    private static final String SELECTED_ADDRESS = "SELECTED_ADDRESS";
    private static final String RESTAURANT_LANG ="RESTAURANT_LANG";

	/**
	 * Returns "" until setLang has been called, and again after clearSharedPrefs.
	 */
	public static final String getLang(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		// The default "" is also what a caller sees after clearSharedPrefs, so an empty result
		// cannot tell "never set" from "cleared".
		return  sharedPref.getString("FLATLANG", "");
	}
	
	public static final void setLang(Context ctx, String language) {
		
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString("FLATLANG", language);
		// commit writes to storage synchronously before returning and reports success as a
		// boolean, which is not read here.
		editor.commit();
	}

	public static final String getFirstName(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		return  sharedPref.getString(FIRSTNAME, "");
	}
	
	public static final void setFirstName(Context ctx, String firstName) {
		
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		// Passing null to putString removes the key, so getFirstName then returns "".
		editor.putString(FIRSTNAME, firstName);
		editor.commit();
	}
	
	public static final String getLastName(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		return  sharedPref.getString(LASTNAME, "");
	}
	
	public static final void setLastName(Context ctx, String lastName) {
		
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(LASTNAME, lastName);
		editor.commit();
	}
	
	public static final String getMail(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		return  sharedPref.getString(MAIL, "");
	}
	
	public static final void setMail(Context ctx, String mail) {
		
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(MAIL, mail);
		editor.commit();
	}
	
	public static final String getPhone(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		return  sharedPref.getString(PHONE, "");
	}
	
	public static final void setPhone(Context ctx, String phone) {
		
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(PHONE, phone);
		editor.commit();
	}
	
	public static final String getStreet(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		return  sharedPref.getString(STREET, "");
	}
	
	public static final void setStreet(Context ctx, String street) {
		
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(STREET, street);
		editor.commit();
	}

	/**
	 * The id is kept as a string, while customer_addresses declares street_id as INTEGER, so
	 * moving it between the two means converting it.
	 */
	public static final void setStreetID(Context ctx, String streetID) {

		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(STREET_ID, streetID);
		editor.commit();
	}

	public static final String getStreetID(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		return  sharedPref.getString(STREET_ID, "");
	}
    /**
     * Same read pattern as every getter: opens FLATPREFS privately and returns "" when the key is
     * absent.
     */
    public static final String getCity(Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
        return  sharedPref.getString(CITY, "");
    }

    public static final void setCity(Context ctx, String city) {

        SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
        Editor editor = sharedPref.edit();
        editor.putString(CITY, city);
        editor.commit();
    }
	
	/**
	 * HNUMBER is stored as text, so values such as "12B" are kept exactly as given.
	 */
	public static final String getHnumber(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		return  sharedPref.getString(HNUMBER, "");
	}
	
	public static final void setHnumber(Context ctx, String hnumber) {
		
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(HNUMBER, hnumber);
		editor.commit();
	}
	
	public static final String getFloor(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		return  sharedPref.getString(FLOOR, "");
	}
	
	public static final void setFloor(Context ctx, String floor) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(FLOOR, floor);
		editor.commit();
	}
	
	public static final String getDoor(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		return  sharedPref.getString(DOOR, "");
	}
	
	public static final void setDoor(Context ctx, String door) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(DOOR, door);
		editor.commit();
	}
	
	public static final String getDoorbell(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		return  sharedPref.getString(DOORBELL, "");
	}
	
	public static final void setDoorbell(Context ctx, String doorbell) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(DOORBELL, doorbell);
		editor.commit();
	}
	
	public static final String getPassw(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		return  sharedPref.getString(PASSW, "");
	}
	
	public static final void setPassw(Context ctx, String passw) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(PASSW, passw);
		editor.commit();
	}
	
	/**
	 * An empty result means no order id was stored or the file was cleared.
	 */
	public static final String getLastorderID(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		return  sharedPref.getString(LASTORDER, "");
	}
	
	public static final void setLastorderID(Context ctx, String lastorderID) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(LASTORDER, lastorderID);
		editor.commit();
	}

	/**
	 * The id comes back as a string; callers needing a number must parse it, and "" cannot be
	 * parsed.
	 */
	public static final String getUserID(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		return  sharedPref.getString(USERID, "");
	}
	
	public static final void setUserID(Context ctx, String userID) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(USERID, userID);
		editor.commit();
	}

	public static final String getUserCityID(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		return  sharedPref.getString(CITYID, "");
	}
	
	public static final void setUserCityID(Context ctx, String cityID) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(CITYID, cityID);
		editor.commit();
	}

	/**
	 * Returns "" before setAccessToken is called and again after clearSharedPrefs, which lets
	 * callers treat "" as having no token.
	 */
	public static final String getAccessToken(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		return  sharedPref.getString(ACCESS_TOKEN, "");
	}
	
	public static final void setAccessToken(Context ctx, String accessToken) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(ACCESS_TOKEN, accessToken);
		editor.commit();
	}
	
	public static final String getUserClient(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		return  sharedPref.getString(USER_CLIENT, "");
	}
	
	/**
	 * Stored separately from the access token under "UCLIENT", so updating one does not touch the
	 * other.
	 */
	public static final void setUserClient(Context ctx, String client) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(USER_CLIENT, client);
		editor.commit();
	}

	public static final String getUserUid(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		return  sharedPref.getString(USER_UID, "");
	}
	
	public static final void setUserUid(Context ctx, String uid) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(USER_UID, uid);
		editor.commit();
	}
	
	/**
	 * Returns the restaurant id string last saved by setChoosedRestaurant, or "".
	 */
	public static final String getChoosedRestaurant(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		return  sharedPref.getString(CHOOSEDRESTAURANT, "");
	}
	
	public static final void setChoosedRestaurant(Context ctx, String restaurantID) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(CHOOSEDRESTAURANT, restaurantID);
		editor.commit();
	}
	
	/**
	 * The Google sign-in id token, stored as a string. "" means it was never set.
	 */
	public static final String getLoggedinGPlus(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		return  sharedPref.getString(LOGGEDIN_G_PLUS, "");
	}
	
	/**
	 * Writes the id token under GOOGLEPLUS_LOGIN; passing null removes the entry, so the getter
	 * returns "".
	 */
	public static final void setLoggedinGPlus(Context ctx, String idToken) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(LOGGEDIN_G_PLUS, idToken);
		editor.commit();
	}
	
	public static final String getPartnerIdRest(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		return  sharedPref.getString(PARTNER_ID_REST, "");
	}
	
	/**
	 * Overwrites any earlier partner id; only the last value written is kept.
	 */
	public static final void setPartnerIdRest(Context ctx, String partnerID) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(PARTNER_ID_REST, partnerID);
		editor.commit();
	}
	
	public static final String getRestaurantColor(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		return  sharedPref.getString(RESTAURANT_COLOR, "");
	}
	
	/**
	 * The color is stored as plain text and is not parsed or checked here.
	 */
	public static final void setRestaurantColor(Context ctx, String color) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(RESTAURANT_COLOR, color);
		editor.commit();
	}
	
	/**
	 * Stored as a string: "" until a value is stored, otherwise whatever text the caller chose.
	 */
	public static final String getHasDownloadedOptions(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		return  sharedPref.getString(HAS_DOWNLOADED_OPTIONS, "");
	}
	
	/**
	 * Any text is accepted. A reader must compare against the exact string the writer used, since
	 * "" is returned only when nothing is stored.
	 */
	public static final void setHasDownloadedOptions(Context ctx, String hasDownloadedOptions) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(HAS_DOWNLOADED_OPTIONS, hasDownloadedOptions);
		editor.commit();
	}
	
	public static final String getRestaurantOpening(Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
        return  sharedPref.getString(RESTAURANT_OPENING, "");
    }
    
    /**
     * The opening hours are kept as one opaque string; splitting them into days or times is left
     * to callers.
     */
    public static final void setRestaurantOpening(Context ctx, String openingHours) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
        Editor editor = sharedPref.edit();
        editor.putString(RESTAURANT_OPENING, openingHours);
        editor.commit();
    }

    public static final String getSelectedAddress(Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
        return  sharedPref.getString(SELECTED_ADDRESS, "");
    }

    /**
     * Only one selected address is kept at a time; a new value replaces the old.
     */
    public static final void setSelectedAddress(Context ctx, String selectedAddress) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
        Editor editor = sharedPref.edit();
        editor.putString(SELECTED_ADDRESS, selectedAddress);
        editor.commit();
    }

    //RESTAURANT_LANG
    public static final String getRestaurantLang(Context ctx) {
        // "RESTAURANT_LANG" is separate from the "FLATLANG" key read by getLang, so the app
        // language and the restaurant language are stored independently.
        SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
        return  sharedPref.getString(RESTAURANT_LANG, "");
    }

    public static final void setRestaurantLang(Context ctx, String language) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
        Editor editor = sharedPref.edit();
        editor.putString(RESTAURANT_LANG, language);
        editor.commit();
    }
    /**
     * Empties the whole FLATPREFS file, removing language, login, token and address values at
     * once, so every getter returns "" afterwards.
     */
    public static final void clearSharedPrefs(Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
        Editor editor = sharedPref.edit();
        // clear in an editor is applied before any puts in the same edit, but none are made here,
        // so the commit leaves the file empty.
        editor.clear();
        editor.commit();
    }
}
