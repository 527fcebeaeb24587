/*
 * Set the map, title and content before calling showNoticeDialog. The dialog reads title and
 * content when it is built, and the map when "更新" is tapped. "以后再说" only dismisses the dialog.
 */
package com.ixvato.das.common;

import java.util.HashMap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks the user to update the app; "更新" opens the download url in the browser.
 */
public class UpdateManager {

	private Context mContext;
	/** Keys "url" (download address) and "name" (file name). */
	private HashMap<String, String> mHashMap;
	private String title;
	private String content;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void setmHashMap(HashMap<String, String> mHashMap) {
		this.mHashMap = mHashMap;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void showNoticeDialog() {
		new AlertDialog.Builder(mContext).setTitle(title).setMessage(content)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the "url" entry is used here. Whichever app handles ACTION_VIEW for
						// that address does the download, and the map must already be set when the
						// button is tapped.
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mHashMap.get("url"))));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
