/*
 * Small Android view helpers: converting dp to pixels, tinting progress bars, and showing a theme
 * drawable on an ImageView. A drawable can be a file URL, which is loaded asynchronously through
 * Coil's shared image loader, or a resource id, which is set directly. A null drawable clears the
 * image or background with resource 0.
 */
package com.torsano.ui.common

import android.content.Context
import android.content.res.Resources
import android.content.res.ColorStateList
import android.util.TypedValue
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView

import coil.Coil
import coil.request.ImageRequest

import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource

/**
 * Converts by the display density and truncates toward zero, e.g. 10 dp at density 1.5 gives 15,
 * and 10.5 dp gives 15 (15.75 truncated).
 */
fun Context.dpToPx(dp: Float) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    dp,
    resources.displayMetrics
).toInt()

/**
 * The same conversion for a whole number of dp by the system display density, for callers
 * without a context at hand.
 */
val Int.dpToPx: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()

fun ProgressBar.setProgressTint(color: Int) {
    // Both tints are set so the bar has the same color in determinate and indeterminate mode.
    progressTintList = ColorStateList.valueOf(color)
    indeterminateTintList = ColorStateList.valueOf(color)
}

fun ImageView.setDrawable(drawable: StorytellerResource.StorytellerDrawable?) {
    if (drawable == null) {
        // Resource id 0 clears the current image.
        setImageResource(0)
        return
    }
    when (drawable) {
        is StorytellerResource.StorytellerDrawable.DrawableFile -> {
            val data = drawable.url
            val imageLoader = Coil.imageLoader(context)
            // The request targets this view, so the loaded image is applied when it arrives, and
            // error(0) supplies no error image.
            val request = ImageRequest.Builder(context)
                .data(data)
                .target(this)
                .error(0)
                .build()
            imageLoader.enqueue(request)
        }
        is StorytellerResource.StorytellerDrawable.DrawableResource -> setImageResource(drawable.drawable)
    }
}

/**
 * Returns the URL for a file, the resource id for a resource, or 0 for null, typed Any so either
 * can be passed to an image loader.
 */
fun drawableOrResId(drawable: StorytellerResource.StorytellerDrawable?): Any? {
    return when (drawable) {
        is StorytellerResource.StorytellerDrawable.DrawableFile -> drawable.url
        is StorytellerResource.StorytellerDrawable.DrawableResource -> drawable.drawable
        else -> 0
    }
}

fun AppCompatImageView.setBackgroundDrawable(drawable: StorytellerResource.StorytellerDrawable?) {
    if (drawable == null) {
        // A null drawable clears the background with resource 0.
        setBackgroundResource(0)
        return
    }
    when (drawable) {
        is StorytellerResource.StorytellerDrawable.DrawableFile -> {
            val data = drawable.url
            val imageLoader = Coil.imageLoader(context)
            val request = ImageRequest.Builder(context)
                .data(data)
                .target { result -> background = result }
                .error(0)
                .build()
            // The load runs asynchronously; the background is not set before this function
            // returns.
            imageLoader.enqueue(request)
        }
        is StorytellerResource.StorytellerDrawable.DrawableResource -> setBackgroundResource(drawable.drawable)
    }
}
