/*
 * Offers two ways to tell whether the device has a camera: asking the package manager for the
 * camera feature, or opening the camera, counting success as present, and releasing it at once.
 */
package com.telvolia.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

public class DevicesTools 
{ 
	public boolean checkCameraDevice(Context mContext) {
		if (mContext.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean checkCameraDevice() {
		boolean check = false;
		try {
			Camera mCamera = Camera.open();
			check = true;
			mCamera.stopPreview();
			mCamera.release();
		} catch (Exception e) {
			check = false;
			e.printStackTrace();
		}
		return check;
	}
}
