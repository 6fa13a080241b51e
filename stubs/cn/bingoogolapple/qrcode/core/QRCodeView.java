// Stand-in for BGAQRCode 1.3's scanner view (cn.bingoogolapple:bga-qrcode-core), which no registry
// here serves. It runs the camera (android.hardware.Camera) into a preview and hands frames to the
// decoder of the subclass while spotting; results reach the Delegate on the main thread.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

@SuppressWarnings("deprecation")
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private static final int DARK_LUMINANCE = 60;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected CameraPreview mCameraPreview;
    protected ScanBoxView mScanBoxView;
    protected Delegate mDelegate;
    protected Camera mCamera;
    protected boolean mSpotAble;
    private Boolean mDark;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCameraPreview = new CameraPreview(context);
        // The layout's qrcv_ attributes are not applied, unlike BGAQRCode, whose scan box takes
        // its size, colours and scan line from them; here the box is a fixed white square.
        mScanBoxView = new ScanBoxView(context);
        mScanBoxView.setVisibility(View.GONE);
        addView(mCameraPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Decodes one camera frame (NV21), only within crop when it is given; null when nothing is found. */
    protected abstract String processData(byte[] data, int width, int height, Rect crop);

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public CameraPreview getCameraPreview() {
        return mCameraPreview;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /** Opens the back camera (else the first one) and shows its preview; tells the delegate when none opens. */
    public void startCamera() {
        if (mCamera != null) return;
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = Camera.getNumberOfCameras() - 1; i >= 0; i--) {
            Camera.getCameraInfo(i, info);
            if (cameraId == -1 || info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) cameraId = i;
        }
        try {
            if (cameraId == -1) throw new RuntimeException("no camera");
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            mCamera = null;
            if (mDelegate != null) mDelegate.onScanQRCodeOpenCameraError();
            return;
        }
        Camera.getCameraInfo(cameraId, info);
        int screen = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = new int[]{0, 90, 180, 270}[screen == Surface.ROTATION_90 ? 1 : screen == Surface.ROTATION_180 ? 2 : screen == Surface.ROTATION_270 ? 3 : 0];
        mCamera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360
                : (info.orientation - degrees + 360) % 360);
        mCameraPreview.setCamera(mCamera);
        if (mSpotAble) requestFrame();
    }

    public void stopCamera() {
        stopSpot();
        if (mCamera == null) return;
        mCameraPreview.setCamera(null);
        mCamera.release();
        mCamera = null;
    }

    /** Starts decoding camera frames until one holds a code. */
    public void startSpot() {
        mSpotAble = true;
        startCamera();
        requestFrame();
    }

    public void startSpotAndShowRect() {
        startSpot();
        mScanBoxView.setVisibility(View.VISIBLE);
    }

    public void stopSpot() {
        mSpotAble = false;
        if (mCamera != null) mCamera.setOneShotPreviewCallback(null);
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    private void requestFrame() {
        if (mSpotAble && mCamera != null) mCamera.setOneShotPreviewCallback(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mSpotAble || camera != mCamera || data == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        reportBrightness(data, size.width * size.height);
        Rect crop = mScanBoxView.isOnlyDecodeScanBoxArea() ? mScanBoxView.frameIn(size.width, size.height) : null;
        new Thread(() -> {
            String result = processData(data, size.width, size.height, crop);
            mainHandler.post(() -> {
                if (!mSpotAble) return;
                if (result == null || result.isEmpty()) {
                    requestFrame();
                } else {
                    mSpotAble = false;
                    if (mDelegate != null) mDelegate.onScanQRCodeSuccess(result);
                }
            });
        }).start();
    }

    /** Tells the delegate when the mean luminance of the frame crosses into or out of dark. */
    private void reportBrightness(byte[] data, int pixels) {
        long sum = 0;
        int count = 0;
        for (int i = 0; i < pixels && i < data.length; i += 16, count++) sum += data[i] & 0xff;
        boolean dark = count > 0 && sum / count < DARK_LUMINANCE;
        if (mDark != null && mDark == dark) return;
        mDark = dark;
        if (mDelegate != null) mDelegate.onCameraAmbientBrightnessChanged(dark);
    }
}
