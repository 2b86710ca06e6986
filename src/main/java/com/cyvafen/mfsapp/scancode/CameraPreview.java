/*
 * SurfaceView that shows a Camera's preview. Each time its surface changes, it restarts the
 * preview with the scanner's frame callback and an autofocus request. surfaceCreated binds the
 * display, and surfaceChanged stops, reconfigures and restarts the preview.
 */
package com.cyvafen.mfsapp.scancode;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private final SurfaceHolder surfaceHolder;
	private final Camera camera;
	private final Camera.PreviewCallback previewCallback;
	private final Camera.AutoFocusCallback autoFocusCallback;

	public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback,
			Camera.AutoFocusCallback autoFocusCallback) {
		super(context);
		this.camera = camera;
		this.previewCallback = previewCallback;
		this.autoFocusCallback = autoFocusCallback;

		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		// Push buffers were required for camera preview surfaces before API 11; newer platforms
		// set the type themselves.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			Log.d("DBG", "Error setting camera preview: " + e.getMessage());
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

		// Nothing can be restarted while the surface is gone.
		if (surfaceHolder.getSurface() == null) {
			return;
		}

		try {
			// The preview is stopped before it is reconfigured. The error thrown when no preview
			// was running is ignored.
			camera.stopPreview();
		} catch (Exception e) {
		}

		try {
			// Rotates only the on-screen preview to portrait by 90 degrees; the frame bytes passed
			// to the callback keep the sensor orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(surfaceHolder);
			camera.setPreviewCallback(previewCallback);
			camera.startPreview();
			// Starts the autofocus loop that AutoFocusListener keeps rescheduling.
			camera.autoFocus(autoFocusCallback);
		} catch (Exception e) {
			Log.d("DBG", "Error starting camera preview: " + e.getMessage());
		}

	}

}
