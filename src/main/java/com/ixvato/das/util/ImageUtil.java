/*
 * Static helpers with no shared state. Photos are decoded with power-of-two sampling, scaled to
 * fit a box, stamped with a watermark, saved as JPEG and uploaded. The upload runs on a new thread
 * and always ends in one main-thread call to the parser, with failures turned into a JSON reply
 * the parser can read.
 */
package com.ixvato.das.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.ixvato.das.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loading, scaling, watermarking, saving and uploading of photos.
 */
public class ImageUtil {

	public interface UploadImageCallback {
		void uploadImageCallback(Object object);
	}

	/**
	 * POSTs the bitmap as JPEG (multipart part "file") on a background thread, then hands
	 * parser.parseJSON(reply) to the callback on the main thread. A failed upload is reported
	 * as a reply whose stateVO has code -1 and the error as msg.
	 */
	public static void uploadImage(final Bitmap bitmap, final String url,
			final BaseParser<?> parser, final UploadImageCallback callback) {
		new Thread() {
			@Override
			public void run() {
				String body;
				try {
					if (bitmap == null) {
						throw new IOException("no image");
					}
					// The boundary must not occur inside the body; the timestamp makes it differ
					// on every upload.
					String boundary = "----das" + System.currentTimeMillis();
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					OutputStream out = conn.getOutputStream();
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"image.jpg\"\r\n"
							+ "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
					// The JPEG, at quality 90, is written straight into the request stream between
					// the part header and the closing boundary.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					// The closing delimiter is the boundary followed by two dashes, which ends the
					// multipart body.
					out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
					out.close();
					int status = conn.getResponseCode();
					if (status / 100 != 2) {
						throw new IOException("HTTP " + status);
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					byte[] b = new byte[4096];
					for (int n; (n = in.read(b)) != -1;) {
						buf.write(b, 0, n);
					}
					in.close();
					conn.disconnect();
					body = buf.toString("UTF-8");
				} catch (IOException e) {
					e.printStackTrace();
					// JSONObject.quote escapes the message, so an exception text containing quotes
					// or newlines still gives valid JSON for the parser.
					body = "{\"stateVO\":{\"code\":-1,\"msg\":" + JSONObject.quote(e.toString())
							+ "},\"pictureVO\":null}";
				}
				final String reply = body;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						try {
							// parseJSON runs on the main thread. If it throws JSONException, the
							// exception is logged and the callback is not called.
							callback.uploadImageCallback(parser.parseJSON(reply));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}.start();
	}

	/** Decodes the file with the largest power-of-two sample size that keeps both sides >= req. */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles while the halved image would still cover the request. For example,
		// 4000x3000 with a request of 1000x800 stops at sample 2, because 3000/4 = 750 < 800, and
		// decodes to 2000x1500.
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The image at path, or null when path is null or the file is missing. */
	public static Bitmap getPhoto(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap getImageFromLocal(String path) {
		return getPhoto(path);
	}

	/** A camera file decoded and scaled down to fit within w x h. */
	public static Bitmap getTaskImage(String path, int w, int h) {
		return zoomBitmap(decodeSampledBitmapFromFile(path, w, h), w, h);
	}

	/** Scales the bitmap to fit within w x h, keeping its aspect ratio; null gives null. */
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
		if (bitmap == null) {
			return null;
		}
		// The smaller of the two ratios is used so that both sides fit. For example, 2000x1500
		// into 800x800 gives scale 0.4 and 800x600. A bitmap smaller than the box is enlarged the
		// same way.
		float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		// max(1, …) keeps a side from rounding to 0, which createScaledBitmap rejects.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	/** Writes the bitmap as JPEG to path; errors are ignored. */
	public static void saveBitmapByPath(String path, Bitmap bitmap) {
		try {
			File file = new File(path);
			// Missing parent folders are created first, so a new task directory can be written on
			// its first save.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A copy of src with the operator photo in the top left corner and the non-null lines
	 * title, address and time in white near the bottom.
	 */
	public static Bitmap addWaterMark(Bitmap src, Bitmap operatorPhoto, String title,
			String address, String time, Context context) {
		if (src == null) {
			return null;
		}
		// The copy is mutable ARGB_8888, so src stays unchanged and the Canvas can draw on the
		// copy.
		Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(out);
		int w = out.getWidth();
		int h = out.getHeight();
		// The margin scales with the width: 1200 px wide gives 30 px, with 2 px as the floor.
		int margin = Math.max(2, w / 40);
		if (operatorPhoto != null) {
			int pw = w / 4;
			// The inset keeps the operator photo's aspect ratio. With w = 1200, pw is 300, and a
			// 200x400 photo gets ph = 600.
			int ph = pw * operatorPhoto.getHeight() / operatorPhoto.getWidth();
			canvas.drawBitmap(operatorPhoto, null, new Rect(margin, margin, margin + pw, margin + ph), null);
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		// The text size is 1/24 of the width, so 1200 px gives 50 px, with a floor of 10.
		paint.setTextSize(Math.max(10, w / 24f));
		paint.setShadowLayer(2, 1, 1, Color.BLACK);
		float y = h - margin;
		// Lines are drawn bottom up: time on the lowest baseline, then address and title above it,
		// each 1.3 text sizes higher. A null line takes no space.
		for (String line : new String[] { time, address, title }) {
			if (line != null) {
				canvas.drawText(line, margin, y, paint);
				y -= paint.getTextSize() * 1.3f;
			}
		}
		return out;
	}
}
