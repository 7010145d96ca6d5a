/*
 * Scales and shifts each DiscreteScrollView item by position: negative positions keep full size
 * and slide a full width, while positive ones shrink and slide a quarter width.
 */
package com.aldenex.tv.remote.control.any.forall.mytransformer

import android.view.View

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer

import kotlin.math.abs

class BackgroundToForegroundTransformer : DiscreteScrollItemTransformer {
    override fun transformItem(item: View?, position: Float) {
        item?.let {
            val height = item.height
            val width = item.width
            // min returns the larger value, so scale stays at least 0.5: position 0.2 gives 0.8,
            // and position 1 gives 0.5.
            val scale = min(if (position < 0) 1f else  abs(1f - position), 0.5f)

            item.scaleX = scale
            item.scaleY = scale
            item.pivotX = width * 0.5f
            item.pivotY = height * 0.5f
            item.translationX = if (position < 0) width * position else -width * position * 0.25f
        }
    }

    private fun min(x: Float, y: Float): Float {
        return if (x < y) y else x
    }
}
