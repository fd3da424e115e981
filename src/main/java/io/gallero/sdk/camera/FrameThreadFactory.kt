/*
 * One shared factory makes daemon threads named GalleroFrameThread. Each thread sets its own
 * priority to background before running the task, since setThreadPriority acts on the calling
 * thread.
 */
package io.gallero.sdk.camera

import android.os.Process
import java.util.concurrent.ThreadFactory

/**
 * Makes the background threads preview frames are handled on.
 */
class FrameThreadFactory private constructor() : ThreadFactory {

    override fun newThread(runnable: Runnable) = Thread({
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        runnable.run()
    }, "GalleroFrameThread").apply { isDaemon = true }

    companion object {
        val instance = FrameThreadFactory()
    }
}
