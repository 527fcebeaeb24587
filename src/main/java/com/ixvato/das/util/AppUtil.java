/*
 * A single static check of connectivity through the system ConnectivityManager.
 */
package com.ixvato.das.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppUtil {
	/**
	 * True when the active network is connected.
	 */
	public static boolean isConnectedToNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// When no network is active, for example in airplane mode, info is null and the result is
		// false.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
