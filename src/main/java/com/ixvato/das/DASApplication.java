/*
 * Holds process-wide session state in static fields that the screens read and write directly, and
 * refreshes the location fields on request. onCreate runs before any screen: it stores the
 * application context that openBaiduAPI later needs for the location and geocoder services,
 * measures the screen width and initialises the ImageLoader singleton. The collections are shared
 * and mutable. The scanner appends to codeValue, and the picture viewer reads picUrls and clears
 * it when it closes. Whoever fills one of these collections must do so before starting the screen
 * that reads it.
 */
package com.ixvato.das;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.ixvato.das.vo.base.SubProductVO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The application: holds the session state the screens share and the last location fix.
 */
public class DASApplication extends Application {
	/**
	 * Set once in onCreate and kept static so that openBaiduAPI can reach system services without
	 * an instance.
	 */
	private static Context context;

	public static String userName;
	public static String userId;
	public static String currentProNo;
	/** Time, address and position of the last location fix. */
	public static String time;
	public static String address;
	public static double latitude;
	public static double longitude;
	public static int screen_width;
	public static String taskId;
	/** Operator photo of the current task and its file name. */
	public static String currentPhotoDic;
	public static String currentTaskPhotoFileName;
	/** Task photos a, b and c of the current task. */
	public static String currentTaskPhotoDic_a;
	public static String currentTaskPhotoDic_b;
	public static String currentTaskPhotoDic_c;
	/** Codes read by the scanner. */
	public static List<String> codeValue = new ArrayList<String>();
	/** Photos for ViewPagerImageViewActivity. */
	public static List<String> picUrls = new ArrayList<String>();
	/** Parts chosen in PartsListActivity. */
	public static Set<SubProductVO> selectSetCompleted = new HashSet<SubProductVO>();
	public static boolean isRefreshRecord;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		screen_width = getResources().getDisplayMetrics().widthPixels;
		// The ImageLoader singleton has to be initialised once before any display call, and doing
		// it here covers every screen.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Takes the newest last known fix of the LocationManager's providers into latitude,
	 * longitude, time and address. Without a fix the fields keep their values.
	 */
	public static void openBaiduAPI() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location fix = null;
			// Each provider's cached fix is compared by timestamp. For example, fixes taken at
			// times 1000 and 2000 keep the one from 2000. A provider with no cached fix gives null
			// and is skipped.
			for (String provider : lm.getAllProviders()) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (fix == null || l.getTime() > fix.getTime())) {
					fix = l;
				}
			}
			if (fix == null) {
				return;
			}
			latitude = fix.getLatitude();
			longitude = fix.getLongitude();
			// The pattern has no explicit time zone or locale, so the device defaults are used.
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(fix.getTime()));
			// The geocoder lookup runs on the calling thread and can throw IOException. Latitude,
			// longitude and time are already stored by then, so a failed lookup leaves only
			// address at its previous value.
			List<Address> list = new Geocoder(context).getFromLocation(latitude, longitude, 1);
			if (list != null && !list.isEmpty() && list.get(0).getAddressLine(0) != null) {
				address = list.get(0).getAddressLine(0);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
