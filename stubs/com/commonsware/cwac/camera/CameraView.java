/*
 * Stand-in for the CWAC camera library, which no registry serves: a small working replacement of
 * the camera view io.gallero.sdk.camera.CameraView extends, written from its calls, over
 * android.hardware.Camera. It opens the camera on resume and releases it on pause, shows the
 * preview in a TextureView, and starts the preview once that view's surface is available.
 */
package com.commonsware.cwac.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.IOException;

public class CameraView extends ViewGroup implements Camera.AutoFocusCallback {

    private final PreviewStrategy previewStrategy = new PreviewStrategy();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraHost host;
    private volatile Camera camera;
    private Camera.Size previewSize;
    private int displayOrientation = 0;
    private boolean inPreview = false;

    public CameraView(Context context) {
        super(context);
        addView(previewStrategy.getWidget());
    }

    public void setHost(CameraHost host) {
        this.host = host;
    }

    public CameraHost getCameraHost() {
        return host;
    }

    public PreviewStrategy getPreviewStrategy() {
        return previewStrategy;
    }

    public void onResume() {
        if (camera != null) {
            return;
        }
        int cameraId = host.getCameraId();
        if (cameraId < 0) {
            return;
        }
        camera = Camera.open(cameraId);
        displayOrientation = computeDisplayOrientation(cameraId);
        camera.setDisplayOrientation(displayOrientation);
        onCameraOpen(camera);
        if (previewStrategy.surface != null) {
            // Posted, so that a subclass's own onResume has finished before the preview starts.
            post(() -> initPreview(previewStrategy.surface, getWidth(), getHeight()));
        }
    }

    public void onPause() {
        Camera opened = camera;
        if (opened != null) {
            stopPreview();
            opened.setPreviewCallback(null);
            opened.release();
            camera = null;
        }
    }

    /** Called once the camera is open, before the preview starts. */
    public void onCameraOpen(Camera camera) throws RuntimeException {
    }

    public void startPreview() {
        startPreviewSync();
    }

    public void startPreviewSync() {
        Camera opened = camera;
        if (opened != null) {
            opened.startPreview();
            inPreview = true;
        }
    }

    public void stopPreview() {
        Camera opened = camera;
        if (opened != null && inPreview) {
            opened.stopPreview();
            inPreview = false;
        }
    }

    public Camera.Parameters getCameraParameters() {
        Camera opened = camera;
        return opened == null ? null : opened.getParameters();
    }

    /** Applies the parameters on the UI thread. */
    public void setCameraParameters(final Camera.Parameters parameters) {
        onMainThread(() -> setCameraParametersSync(parameters));
    }

    public void setCameraParametersSync(Camera.Parameters parameters) {
        Camera opened = camera;
        if (opened != null) {
            opened.setParameters(parameters);
        }
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public boolean isAutoFocusAvailable() {
        return inPreview;
    }

    public void autoFocus() {
        Camera opened = camera;
        if (opened != null && inPreview) {
            opened.autoFocus(this);
        }
    }

    public void cancelAutoFocus() {
        Camera opened = camera;
        if (opened != null) {
            opened.cancelAutoFocus();
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    public void takePicture(final PictureTransaction xact) {
        Camera opened = camera;
        if (opened == null || !inPreview) {
            return;
        }
        inPreview = false;
        opened.takePicture(null, null, (data, cam) -> {
            xact.getHost().saveImage(xact, data);
            // The camera stops its preview to take a picture.
            startPreview();
        });
    }

    public void setPreviewCallback(final Camera.PreviewCallback callback) {
        onMainThread(() -> setPreviewCallbackSync(callback));
    }

    public void setPreviewCallbackSync(Camera.PreviewCallback callback) {
        Camera opened = camera;
        if (opened != null) {
            opened.setPreviewCallbackWithBuffer(callback);
        }
    }

    public void addPreviewCallbackBuffer(final byte[] buffer) {
        onMainThread(() -> addPreviewCallbackBufferSync(buffer));
    }

    public void addPreviewCallbackBufferSync(byte[] buffer) {
        Camera opened = camera;
        if (opened != null) {
            opened.addCallbackBuffer(buffer);
        }
    }

    private void onMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }

    private void initPreview(SurfaceTexture surface, int width, int height) {
        Camera opened = camera;
        if (opened == null || width == 0 || height == 0) {
            return;
        }
        try {
            opened.setPreviewTexture(surface);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Camera.Parameters parameters = opened.getParameters();
        previewSize = host.getPreviewSize(displayOrientation, width, height, parameters);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        setCameraParametersSync(parameters);
        requestLayout();
        startPreview();
    }

    private int computeDisplayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        View widget = previewStrategy.getWidget();
        int childWidth = width;
        int childHeight = height;
        if (previewSize != null && width > 0 && height > 0) {
            // The preview in display orientation, scaled to fill (cropped) or to fit the view.
            boolean rotated = displayOrientation % 180 != 0;
            double previewWidth = rotated ? previewSize.height : previewSize.width;
            double previewHeight = rotated ? previewSize.width : previewSize.height;
            double scaleX = width / previewWidth;
            double scaleY = height / previewHeight;
            double scale = host.useFullBleedPreview() ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            childWidth = (int) Math.round(previewWidth * scale);
            childHeight = (int) Math.round(previewHeight * scale);
        }
        widget.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View widget = previewStrategy.getWidget();
        int left = (r - l - widget.getMeasuredWidth()) / 2;
        int top = (b - t - widget.getMeasuredHeight()) / 2;
        widget.layout(left, top, left + widget.getMeasuredWidth(), top + widget.getMeasuredHeight());
    }

    /** The preview widget: a TextureView whose surface the camera draws into. */
    public class PreviewStrategy implements TextureView.SurfaceTextureListener {
        private final TextureView widget;
        private SurfaceTexture surface;

        PreviewStrategy() {
            widget = new TextureView(getContext());
            widget.setSurfaceTextureListener(this);
        }

        public View getWidget() {
            return widget;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            this.surface = surface;
            initPreview(surface, width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            stopPreview();
            this.surface = null;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }
}
