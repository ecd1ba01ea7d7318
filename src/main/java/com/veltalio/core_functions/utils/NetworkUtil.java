package com.veltalio.core_functions.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check for screens that do not have MainActivity's own isNetworkAvailable; it answers
 * the same way.
 */
public final class NetworkUtil {

	private NetworkUtil() {
	}

	/**
	 * True when there is an active network, counting one that is still connecting, as
	 * MainActivity.isNetworkAvailable does.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
	}
}
