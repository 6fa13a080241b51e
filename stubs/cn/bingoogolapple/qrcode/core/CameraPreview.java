// Stand-in for BGAQRCode 1.3's camera preview, which no registry here serves.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private boolean surfaceReady;

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /** Shows this camera's preview (none when null) once the surface exists. */
    void setCamera(Camera camera) {
        if (this.camera != null) this.camera.stopPreview();
        this.camera = camera;
        startPreview();
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) return;
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException e) {
            throw new IllegalStateException("camera preview failed", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) camera.stopPreview();
    }

    /** A tap focuses the camera. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (camera != null && surfaceReady && event.getAction() == MotionEvent.ACTION_UP) {
            try {
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                // Cameras without autofocus refuse; the preview goes on unfocused.
            }
        }
        return true;
    }
}
