/*
 * Answers the CWAC camera library's host callbacks: which camera to open, which preview and
 * picture sizes to use and whether the preview fills the view. saveImage hands each JPEG taken,
 * with the sensor orientation of the camera in use, to every registered picture callback. The
 * finder corners are only stored here for other code to read.
 */
package io.gallero.sdk.camera

import android.graphics.PointF
import android.hardware.Camera
import com.commonsware.cwac.camera.PictureTransaction
import io.gallero.sdk.exceptions.camera.CameraParametersException
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.math.abs

/**
 * Picks the camera of the chosen module and the preview and picture sizes, and hands the pictures
 * taken to the picture callbacks.
 */
class CameraHost : com.commonsware.cwac.camera.CameraHost {

    var cameraModule = CameraModule.BACK
    var previewMode = CameraPreviewMode.FILL_IN
    /**
     * A copy-on-write set: saveImage iterates a snapshot, so a callback can remove itself while
     * being called, and adding one twice keeps one.
     */
    private val pictureCallbacks = CopyOnWriteArraySet<BasePictureCallback>()

    /** The finder's corners in the preview, as fractions; empty when no finder is shown. */
    @Volatile
    var currentFinderRectF: List<PointF> = emptyList()
        private set

    fun addPictureCallback(pictureCallback: BasePictureCallback) {
        pictureCallbacks.add(pictureCallback)
    }

    fun removePictureCallback(pictureCallback: BasePictureCallback) {
        pictureCallbacks.remove(pictureCallback)
    }

    fun setCurrentFinderRectF(points: List<PointF>) {
        currentFinderRectF = points
    }

    override fun getCameraId(): Int {
        val facing = if (cameraModule == CameraModule.BACK) Camera.CameraInfo.CAMERA_FACING_BACK
        else Camera.CameraInfo.CAMERA_FACING_FRONT
        val info = Camera.CameraInfo()
        val count = Camera.getNumberOfCameras()
        // Takes the first camera facing the chosen way; failing that, camera 0, or -1 when the
        // device has none. FRONT_MIRRORED opens the front camera.
        return (0 until count).firstOrNull { Camera.getCameraInfo(it, info); info.facing == facing }
            ?: if (count > 0) 0 else -1
    }

    /** The size closest to the view's aspect, the largest of those up to Full HD. */
    override fun getPreviewSize(displayOrientation: Int, width: Int, height: Int, parameters: Camera.Parameters): Camera.Size {
        // Sensor sizes are landscape, so a quarter-turned display compares against height/width: a
        // 1080x1920 portrait view at 90 gives a target of about 1.78.
        val target = if (displayOrientation % 180 == 0) width.toDouble() / height else height.toDouble() / width
        val sizes = parameters.supportedPreviewSizes
        // sortedByDescending puts larger sizes first and minByOrNull keeps the first of equal
        // differences, so with 1920x1080 and 1280x720 both matching 1.78, 1920x1080 wins. When no
        // size fits under the limit, all sizes are considered.
        return sizes.filter { it.width * it.height <= MAX_PREVIEW_PIXELS }.ifEmpty { sizes }
            .sortedByDescending { it.width * it.height }
            .minByOrNull { abs(it.width.toDouble() / it.height - target) }
            ?: throw CameraParametersException("The camera lists no preview sizes")
    }

    /**
     * The size with the most pixels wins; an absent or empty list throws.
     */
    override fun getPictureSize(xact: PictureTransaction?, parameters: Camera.Parameters): Camera.Size =
        parameters.supportedPictureSizes?.maxByOrNull { it.width * it.height }
            ?: throw CameraParametersException("The camera lists no picture sizes")

    override fun useFullBleedPreview() = previewMode == CameraPreviewMode.FILL_IN

    override fun saveImage(xact: PictureTransaction, image: ByteArray) {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        pictureCallbacks.forEach { it.onPictureTaken(image, info.orientation) }
    }

    companion object {
        /**
         * This is 2,073,600 pixels.
         */
        private const val MAX_PREVIEW_PIXELS = 1920 * 1080
    }
}
