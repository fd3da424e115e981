/*
 * Exercises the camera view in a real activity layout under Robolectric. @Before registers a
 * shadow back camera, lays out the view and a finder view, resumes the view, fires the texture's
 * surface callback by hand and reads the opened Camera out of a private field. The tests push
 * preview buffers through the shadow camera and poll what FrameHandlers receive, or tap the view
 * and check focus areas, zoom and pictures. Work posted to the main looper runs only when the
 * looper is idled.
 */
package io.gallero.sdk.camera

import android.app.Activity
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Handler
import android.os.SystemClock
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import com.commonsware.cwac.camera.PictureTransaction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The camera view in an activity, over Robolectric's shadow camera (a back camera mounted at 90°,
 * preview 640x480): the view is 360x640, the finder 240x240 at (60, 200).
 */
@RunWith(RobolectricTestRunner::class)
class CameraViewTest {

    private lateinit var holder: GalleroCameraView
    private lateinit var finder: View
    private lateinit var camera: Camera
    private val cameraView get() = holder.cameraView
    private val frames = LinkedBlockingQueue<FrameHandler.Frame>()
    /**
     * Records each frame and returns false. The frame-keeping test shows that returning true
     * instead keeps the frame from the handlers added after it.
     */
    private val recorder = FrameHandler { frames.add(it); false }

    @Before
    fun openCamera() {
        // Registered before onResume so there is a camera to open, and cleared after each test.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply {
            facing = Camera.CameraInfo.CAMERA_FACING_BACK
            orientation = 90
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        holder = GalleroCameraView(activity)
        finder = View(activity).apply { id = View.generateViewId() }
        val root = FrameLayout(activity)
        root.addView(holder, FrameLayout.LayoutParams(360, 640))
        root.addView(finder, FrameLayout.LayoutParams(240, 240).apply { leftMargin = 60; topMargin = 200 })
        activity.setContentView(root, FrameLayout.LayoutParams(360, 640))
        cameraView.setFinderViewId(finder.id)
        cameraView.onResume()
        shadowOf(activity.mainLooper).idle()
        val texture = cameraView.previewStrategy.widget as TextureView
        // The surface-available callback is fired by hand with the view's 360x640 size, and the
        // looper is then idled so the work it posts can run.
        texture.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 360, 640)
        shadowOf(activity.mainLooper).idle()
        // The Camera is a private field of the base CameraView, so reflection reads it for the
        // shadow calls below.
        camera = com.commonsware.cwac.camera.CameraView::class.java.getDeclaredField("camera")
            .apply { isAccessible = true }.get(cameraView) as Camera
    }

    @After
    fun release() = ShadowCamera.clearCameraInfo()

    /** Pushes preview frames until one reaches the recorder: one still in process rejects the next. */
    private fun push(): FrameHandler.Frame? {
        // Up to 20 tries of 100 ms each, about two seconds, before giving up with null.
        repeat(20) {
            shadowOf(camera).invokePreviewCallback(ByteArray(640 * 480 * 3 / 2))
            frames.poll(100, TimeUnit.MILLISECONDS)?.let { return it }
        }
        return null
    }

    private fun tap(x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        cameraView.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun framesReachHandlersUntilOneKeepsThatFrameAndOnlyWhileResumed() {
        holder.attachFrameHandler(recorder)
        val frame = push()!!
        // The frame carries the 640x480 preview size as delivered, not the portrait view size, and
        // the 90° mount as its orientation.
        assertEquals(listOf(640, 480, 90), listOf(frame.width, frame.height, frame.frameOrientation))

        val later = LinkedBlockingQueue<FrameHandler.Frame>()
        cameraView.previewBuffer.removeFrameHandler(recorder)
        cameraView.previewBuffer.addFrameHandler { frames.add(it); true }
        cameraView.previewBuffer.addFrameHandler { later.add(it); false }
        push()!!
        // The first handler returns true and keeps the frame, so the second handler is never
        // reached.
        assertNull(later.poll(300, TimeUnit.MILLISECONDS))
        assertNotNull(push())

        cameraView.onPause()
        assertTrue(shadowOf(camera).isReleased)
        assertNull(push())
    }

    @Test
    fun frameCarriesTheFinderRectForFillInAndFitIn() {
        holder.attachFrameHandler(recorder)
        // Fill-in shows the preview rotated to 480x640 at scale 1 and cuts 60 px from each side to
        // fit the 360-wide view. The finder at x 60–300, y 200–440 therefore maps to x 120–360, y
        // 200–440.
        assertEquals(Rect(120, 200, 360, 440), push()!!.finderRect)

        (cameraView.cameraHost as CameraHost).previewMode = CameraPreviewMode.FIT_IN
        // Fit-in scales the 480x640 preview by 0.75 to 360x480, centred with 80 px above and
        // below. Taking off 80 and dividing by 0.75 turns the finder into about (80, 160, 400,
        // 480), so the values are rounded to tens.
        val fit = push()!!.finderRect!!
        assertEquals(listOf(80, 160, 400, 480).map { it.toFloat() },
            listOf(fit.left, fit.top, fit.right, fit.bottom).map { Math.round(it / 10f) * 10f })
    }

    @Test
    fun tapFocusesOnASquareAroundItOncePerInterval() {
        camera.parameters.set("max-num-focus-areas", 1)
        tap(180f, 320f)
        assertTrue(shadowOf(camera).hasRequestedAutoFocus())
        // Each edge maps as v / size × 2000 − 1000: 105 of 360 gives −417, and 245 of 640 gives
        // −234.
        val area = camera.parameters.focusAreas.single()
        // The 150 px square (105, 245, 255, 395) as camera area coordinates of the 360x640 view.
        assertEquals(Rect(-417, -234, 417, 234), area.rect)

        shadowOf(camera).invokeAutoFocusCallback(true, camera)
        ShadowLooper.idleMainLooper()
        // A tap at (60, 60) would make a different area. Finding the old area means this tap was
        // dropped within the interval, even though focus had completed.
        tap(60f, 60f)
        assertEquals(Rect(-417, -234, 417, 234), camera.parameters.focusAreas.single().rect)
    }

    @Test
    fun pauseDropsTheFocusFallbackOfATap() {
        tap(180f, 320f)
        cameraView.onPause()
        // Reads private fields of this package's CameraView by reflection to check whether the
        // fallback runnable is still queued on its handler.
        fun field(name: String) = CameraView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(cameraView)
        assertFalse((field("handler") as Handler).hasCallbacks(field("continuousFocusRunnable") as Runnable))
    }

    @Test
    fun opticalZoomFollowsLevelWithinRange() {
        camera.parameters.apply { set("zoom-supported", "true"); set("max-zoom", 60) }
        cameraView.setOpticalZoomLevel(0.5f)
        ShadowLooper.idleMainLooper()
        assertEquals(30, camera.parameters.zoom)
        cameraView.setOpticalZoomRange(ZoomRange(0f, 0.25f))
        ShadowLooper.idleMainLooper()
        // After the range is narrowed to 0–0.25, the zoom ends at the top of that range, 0.25 × 60
        // = 15, which is below the 0.5 level set earlier.
        assertEquals(15, camera.parameters.zoom)
    }

    @Test
    fun pictureCallbackReceivesTheTakenPicture() {
        val pictures = mutableListOf<Pair<ByteArray, Int>>()
        cameraView.addPictureCallback(object : BasePictureCallback() {
            override fun onPictureTaken(image: ByteArray, imageOrientation: Int) {
                pictures.add(image to imageOrientation)
            }
        })
        // The picture callback has already run by the time takePicture returns, with the 90° mount
        // as the image orientation.
        cameraView.takePicture(PictureTransaction(cameraView.cameraHost))
        assertEquals(90, pictures.single().second)
        assertTrue(shadowOf(camera).isPreviewing)
    }

    @Test
    fun framesWaitTheDelayAfterFocusCompletes() {
        holder.setDelayAfterFocusCompleteMs(500)
        holder.attachFrameHandler(recorder)
        tap(180f, 320f)
        shadowOf(camera).invokeAutoFocusCallback(true, camera)
        ShadowLooper.idleMainLooper()
        // No frame gets through right after focus completes. Once the main looper is advanced by
        // the 500 ms delay, one does.
        assertNull(push())
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertNotNull(push())
    }
}
