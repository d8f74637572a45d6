/*
 * Shows the live camera preview in a SurfaceView whose surface callbacks drive the camera's life.
 * When the surface is created, the camera is opened and bound to the holder. Each time the surface
 * changes, the preview restarts rotated 90 degrees. When the surface is destroyed, the camera is
 * released. The camera field is null whenever no camera is held.
 */
package lib.gt.ar;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 
 * 相机预览。Surface 创建时打开相机，改变时开始预览（竖屏，旋转90度），销毁时停止预览并释放相机。
 *
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = "CameraView";

	private Camera camera;

	public CameraView(Context context) {
		super(context);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			Log.e(TAG, "surfaceCreated>>>" + e);
			// A camera that opened but could not take the display is released at once, so camera
			// stays null and surfaceChanged returns early.
			releaseCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (camera == null) {
			return;
		}
		try {
			camera.stopPreview();
			camera.setDisplayOrientation(90);
			camera.startPreview();
		} catch (Exception e) {
			Log.e(TAG, "surfaceChanged>>>" + e);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
