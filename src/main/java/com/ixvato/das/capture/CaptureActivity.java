/*
 * Opens the camera in onResume and releases it in onPause. The preview starts only once both the
 * camera and the surface exist, from whichever of the two arrives second. Each preview frame
 * reaches onPreviewFrame on the main thread, since the camera was opened there, and ZXing decodes
 * its luminance plane. The list is never cleared here, so the count carries over codes gathered
 * earlier.
 */
package com.ixvato.das.capture;

import java.io.IOException;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ixvato.das.DASApplication;
import com.ixvato.das.R;

/**
 * In-app code scanner. Every camera preview frame is decoded; each new code is appended to
 * DASApplication.codeValue and the count is shown. "完成" or back answers RESULT_OK.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	private TextView tv_scan_count;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_activity);
		tv_scan_count = (TextView) findViewById(R.id.tv_scan_count);
		showCount();
		((SurfaceView) findViewById(R.id.capture_preview_view)).getHolder().addCallback(this);
		findViewById(R.id.btn_capture_completed).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera is reopened on every resume because onPause releases it. Camera.open() picks
		// the first back-facing camera.
		camera = Camera.open();
		camera.setPreviewCallback(this);
		// If the surface already exists, for example when returning from a pause, the preview
		// starts now; otherwise surfaceCreated starts it.
		if (surfaceHolder != null) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is cleared before stopping, so no frame reaches onPreviewFrame after
			// the camera is released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onBackPressed() {
		// The codes travel through DASApplication.codeValue, not through a result intent;
		// RESULT_OK only signals that scanning ended.
		setResult(RESULT_OK);
		finish();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void showCount() {
		tv_scan_count.setText("已扫描(" + DASApplication.codeValue.size() + ")个码");
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The whole frame is used as the crop area. The default NV21 preview format puts the
		// luminance plane first, which is the plane this source reads.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		try {
			// A single reader is reused across frames, and decoding without hints tries every
			// format the reader supports.
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			// Duplicates are skipped, so a label seen in 30 consecutive frames adds one entry and
			// bumps the count once.
			if (!DASApplication.codeValue.contains(text)) {
				DASApplication.codeValue.add(text);
				showCount();
			}
		} catch (NotFoundException e) {
			// no code in this frame
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
	}
}
