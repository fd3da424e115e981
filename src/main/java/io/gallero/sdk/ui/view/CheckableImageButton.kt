/*
 * The checked flag feeds Android's drawable state. setChecked and toggle change the flag,
 * refreshDrawableState makes the framework call onCreateDrawableState again, and the tint list
 * from setColorFilter then picks the state_checked colour.
 */
package io.gallero.sdk.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageButton

/**
 * An image button with a checked state, tinted by a colour state list.
 */
class CheckableImageButton(context: Context, attrs: AttributeSet? = null) : AppCompatImageButton(context, attrs), Checkable {

    private var checked = false

    fun setColorFilter(colors: ColorStateList) {
        imageTintList = colors
    }

    override fun setChecked(checked: Boolean) {
        // Equal values return early, so no redundant drawable refresh happens.
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    override fun isChecked() = checked

    override fun toggle() {
        isChecked = !checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot so that state_checked can be merged into the array.
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) {
            View.mergeDrawableStates(state, intArrayOf(android.R.attr.state_checked))
        }
        return state
    }
}
