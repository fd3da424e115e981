/*
 * Robolectric tests of the accessibility plug-in. Each test starts MainActivity, takes the plug-in
 * and a shadow of the activity's AccessibilityManager, runs actions through execute and reads the
 * answers from the callback. Yes/no queries answer "1" or "0" as the message, driven by the
 * manager's enabled and touch-exploration flags or by a global setting that each test changes.
 */
package com.obrilix.lottery

import android.content.Context
import android.provider.Settings
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import org.apache.cordova.PluginResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAccessibilityManager

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowServiceWorkerController::class])
class ModernAccessibilityTest {

    /**
     * Property initialisers run for each test instance, so every test gets a fresh activity,
     * plug-in and manager shadow.
     */
    private val app = startPlugin("ModernAccessibility")
    private val plugin = app.second
    private val manager: ShadowAccessibilityManager =
        shadowOf(app.first.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager)

    /**
     * Fails the test if the action is refused, then waits for its single callback result.
     */
    private fun call(action: String, vararg values: Any): PluginResult {
        val callback = RecordingCallback()
        assertTrue(plugin.execute(action, args(*values), callback))
        return callback.next()
    }

    @Test
    fun announceSendsOneAnnouncementOnlyWithTextAndAnEnabledManager() {
        manager.setEnabled(true)
        assertEquals(PluginResult.Status.OK.ordinal, call("announce", "Draw closed").status)
        val sent = manager.sentAccessibilityEvents.single()
        assertEquals(AccessibilityEvent.TYPE_ANNOUNCEMENT, sent.eventType)
        assertEquals("Draw closed", sent.text.single().toString())

        // An empty text is still answered OK but sends no event, and neither does any text once
        // the manager is disabled, so the count stays at one.
        assertEquals(PluginResult.Status.OK.ordinal, call("announce", "").status)
        manager.setEnabled(false)
        assertEquals(PluginResult.Status.OK.ordinal, call("announce", "ignored").status)
        assertEquals(1, manager.sentAccessibilityEvents.size)
    }

    @Test
    fun screenReaderCountsOnlyWithTouchExploration() {
        manager.setEnabled(true)
        // An enabled manager is not enough on its own; only turning on touch exploration makes the
        // answer "1".
        assertEquals("0", call("isScreenReaderRunning").message)
        manager.setTouchExplorationEnabled(true)
        assertEquals("1", call("isScreenReaderRunning").message)
    }

    @Test
    fun reducedMotionOnlyForAZeroAnimatorScaleAndBoldTextNever() {
        val resolver = app.first.contentResolver
        // With no scale set, and again at 0.5, the answer is "0"; only a scale of exactly 0 gives
        // "1".
        assertEquals("0", call("prefersReducedMotion").message)
        Settings.Global.putFloat(resolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0.5f)
        assertEquals("0", call("prefersReducedMotion").message)
        Settings.Global.putFloat(resolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        assertEquals("1", call("prefersReducedMotion").message)
        assertEquals("0", call("prefersBoldText").message)
    }

    @Test
    fun postScreenChangeSendsWindowStateChangedAndUnknownActionsAreRefused() {
        manager.setEnabled(true)
        call("postScreenChange")
        assertEquals(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, manager.sentAccessibilityEvents.single().eventType)
        assertFalse(plugin.execute("vibrate", args(), RecordingCallback()))
    }
}
