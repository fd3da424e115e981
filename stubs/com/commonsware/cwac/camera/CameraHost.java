/*
 * Stand-in for the CWAC camera library, which no registry serves: a small working replacement of
 * the parts io.gallero.sdk.camera.CameraView uses, written from its calls. The host picks the
 * camera and the sizes, and receives the pictures taken.
 */
package com.commonsware.cwac.camera;

import android.hardware.Camera;

public interface CameraHost {
    /** The android.hardware.Camera id to open, or -1 when there is none. */
    int getCameraId();

    Camera.Size getPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters);

    Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters);

    /** True: the preview fills the view and is cropped; false: it fits inside the view. */
    boolean useFullBleedPreview();

    void saveImage(PictureTransaction xact, byte[] image);
}
