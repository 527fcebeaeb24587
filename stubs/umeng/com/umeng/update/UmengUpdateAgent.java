// Stand-in for the Umeng update SDK's UmengUpdateAgent (com.umeng.update), which no registry
// serves. Only the members the app calls; they check for and download nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	/**
	 * Returns at once; the Umeng agent checks for a newer version and may prompt the user.
	 */
	public static void update(Context context) {
	}

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}
}
