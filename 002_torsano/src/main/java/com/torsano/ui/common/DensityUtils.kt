/*
 * Static entry points to the view helpers in ViewExtensionsKt, for callers that use them as
 * plain functions: dp to pixels, progress and icon tints, and theme drawables on image views.
 */
package com.torsano.ui.common

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource

object DensityUtils {

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = context.dpToPx(dp)

    @JvmStatic
    fun setProgressColor(progressBar: ProgressBar, color: Int) = progressBar.setProgressTint(color)

    // A progress bar gets both progress tints; an image view gets its image tinted.
    @JvmStatic
    fun applyTint(view: View, color: Int) {
        when (view) {
            is ProgressBar -> view.setProgressTint(color)
            is ImageView -> view.imageTintList = ColorStateList.valueOf(color)
            else -> view.backgroundTintList = ColorStateList.valueOf(color)
        }
    }

    @JvmStatic
    fun setDrawable(imageView: ImageView, drawable: StorytellerResource.StorytellerDrawable?) =
        imageView.setDrawable(drawable)

    @JvmStatic
    fun bindIcon(imageView: ImageView, icon: StorytellerResource.StorytellerDrawable?) =
        imageView.setDrawable(icon)
}
