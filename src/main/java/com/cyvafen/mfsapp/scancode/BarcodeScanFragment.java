/*
 * Shows a camera preview, feeds its frames to a ZBar ImageScanner, and hands the first decoded
 * barcode to a BarcodeListener before popping itself off the back stack. onResume opens the camera
 * and the scanner and adds a CameraPreview wired to PreviewFrameCallback and AutoFocusListener.
 * onPause releases the camera and stops the autofocus loop. setCompany must be called before a
 * scan reaches onBarcodeScanned with a listener set, because the barcode layout comes from the
 * Company.
 */
package com.cyvafen.mfsapp.scancode;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.core.BaseFragment;
import com.cyvafen.mfsapp.model.Company;
import com.cyvafen.mfsapp.utils.Logger;
import com.cyvafen.mfsapp.utils.Utils;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.ImageScanner;

public class BarcodeScanFragment extends BaseFragment {
	Camera camera;
	private CameraPreview preview;
	ImageScanner scanner;
	Handler handler;
	/**
	 * Set on the first decode so that later symbols and frames are ignored. onResume does not
	 * reset it.
	 */
	boolean scanned = false;
	boolean autoFocusEnabled = true;

	private BarcodeListener resultListener;

	private Company company;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_scan_code, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();

		handler = new Handler();
		// Re-enabled on every resume because releaseCamera clears it to end the focus loop.
		autoFocusEnabled = true;
		camera = openCamera();
		scanner = new ImageScanner();
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);

		// The preview gets the camera and both callbacks. It starts the preview and the first
		// autofocus once its surface changes.
		preview = new CameraPreview(this.getActivity(), camera, previewCallback, autoFocusCallback);
		FrameLayout previewFrame = (FrameLayout) getView().findViewById(R.id.cameraPreview);
		previewFrame.addView(preview);

	}

	@Override
	public void onPause() {
		super.onPause();
		releaseCamera();
	}

	/**
	 * Returns null when Camera.open throws, for example when the camera is in use. Callers see no
	 * error.
	 */
	public static Camera openCamera() {
		Camera c = null;
		try {
			c = Camera.open();
		} catch (Exception e) {
		}
		return c;
	}

	private void releaseCamera() {
		if (camera != null) {
			ViewGroup preview = (ViewGroup) getView();
			preview.removeView(this.preview);
			// Clearing the flag before release stops a pending AutoFocusRetryRunnable from calling
			// autoFocus on the released camera.
			autoFocusEnabled = false;
			// Detaching the frame callback before release stops PreviewFrameCallback from
			// receiving more frames.
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	/**
	 * These callbacks keep a reference to this fragment and read its fields only when they fire,
	 * after onResume has set them.
	 */
	final Runnable autoFocusRunnable = new AutoFocusRetryRunnable(this);

	Camera.PreviewCallback previewCallback = new PreviewFrameCallback(this);

	public void onBarcodeScanned(String result) {
		// Marked first so PreviewFrameCallback skips further symbols, even when no listener is
		// set.
		scanned = true;
		if (resultListener != null) {

			String search = company.getBC_SRP();
			int position = company.getBC_POS();
			int len = company.getBC_LEN();
			Logger.debug(String.format("Barcode scanned: %s", result));
			Logger.debug(String.format("Barcode parameters - search: %s, start: %d, len: %d", search, position, len));
			// Extraction uses the company's search string, start position and length. A null
			// result means no receipt was found, and the raw barcode is reported instead.
			String receipt = Utils.getReceiptFromBar(result, search, position, len);

			String amountSearch = company.getAM_SRP();
			int amountPos = company.getAM_POS();
			int amountInt = company.getAM_INT();
			int amountDec = company.getAM_DEC();
			Logger.debug(String.format("Barcode amount parameters - search: %s, start: %d, Int: %d, Dec: %d", amountSearch, amountPos, amountInt, amountDec));
			// The amount uses the company's search string, start position, and integer and decimal
			// digit counts. It is computed even when no receipt is found, but then goes unused.
			Double amount = Utils.getAmountFromBar(result, amountSearch, amountPos, amountInt, amountDec);

			if (receipt != null) {
				Logger.debug(String.format("Barcode receipt: %s amount: %f", receipt, amount));
				resultListener.onScannedWithAmount(receipt, amount);
			} else {
				Logger.warning("Barcode receipt not found");
				resultListener.onScanned(result);
			}

		}
		// Closes the scanner after every decode, with or without a listener.
		getActivity().getSupportFragmentManager().popBackStackImmediate();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Hides the action bar while scanning; onDestroy shows it again.
		if (getActivity() instanceof ActionBarActivity) {
			((ActionBarActivity) getActivity()).getSupportActionBar().hide();
		}
	}



    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
	public void onDestroy() {
		if (getActivity() instanceof ActionBarActivity) {
			((ActionBarActivity) getActivity()).getSupportActionBar().show();
		}
		super.onDestroy();
	}

	static {
		// The native library must be loaded before the scanner classes are used. The scanner
		// stand-in of this build (stubs/src) needs none, so a host without it goes on.
		try {
			System.loadLibrary("iconv");
		} catch (UnsatisfiedLinkError e) {
			Logger.debug("iconv not loaded: " + e.getMessage());
		}
	}

	Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);

	public void setResultListener(BarcodeListener listener) {
		resultListener = listener;
	}

	public void setCompany(Company company) {
		this.company = company;
	}

}
