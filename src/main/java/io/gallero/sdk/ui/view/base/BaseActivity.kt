package io.gallero.sdk.ui.view.base

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

/**
 * Base of the SDK's screens: the terminate condition is checked before the screen is created.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract val terminateCondition: TerminateCondition

    /** Builds the screen; it calls super.onCreate itself. */
    abstract fun create(savedInstanceState: Bundle?)

    /** Called from onCreate in place of super.onCreate. */
    fun performOnCreate(savedInstanceState: Bundle?) {
        val terminationCode = terminateCondition.terminationResultCode(this)
        if (terminationCode != null) {
            super.onCreate(savedInstanceState)
            setResult(terminationCode)
            finish()
            return
        }
        openActivities.add(WeakReference(this))
        create(savedInstanceState)
    }

    override fun onDestroy() {
        openActivities.removeAll { it.get() == null || it.get() === this }
        super.onDestroy()
    }

    fun addFragment(containerId: Int, fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction().add(containerId, fragment, tag).commitNow()
    }

    fun tryAskCameraPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
    }

    /** Opens the app's system settings, where a permission refused for good can be granted. */
    fun activateCameraPermission() {
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
    }

    /** Ends the screen's work with what it holds so far; the screens that hold something override it. */
    open fun finishCurrentState() {
    }

    interface RtuCompanion<R> {
        fun extractResult(resultCode: Int, data: Intent?): R
    }

    companion object {
        const val CAMERA_PERMISSION_REQUEST_CODE = 2726

        private val openActivities = mutableListOf<WeakReference<BaseActivity>>()

        /**
         * Closes the open screens of [cls]: with [keepResult] they end with what they hold, else
         * they are cancelled.
         */
        @JvmStatic
        fun forceCloseInternal(context: Context, cls: Class<*>, keepResult: Boolean = false) {
            openActivities.mapNotNull { it.get() }.filter { it.javaClass == cls && !it.isFinishing }.forEach {
                if (keepResult) it.finishCurrentState() else it.finish()
            }
        }
    }
}
