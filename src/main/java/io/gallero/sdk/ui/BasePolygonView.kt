package io.gallero.sdk.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A view drawn over the camera preview, which the camera view lays out at the preview's place.
 */
open class BasePolygonView(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
