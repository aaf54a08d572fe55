/*
 * Small helpers shared by the UI: nullable Boolean checks, platform level and tablet checks,
 * clip durations (whole seconds) as seconds or milliseconds, compact counts and byte sizes, and
 * the activities that handle an intent.
 */
package com.torsano.ui.common

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.Locale

object DurationUtils {

    @JvmStatic
    fun isTrue(value: Boolean?): Boolean = value == true

    @JvmStatic
    fun orFalse(value: Boolean?): Boolean = value ?: false

    @JvmStatic
    fun isAtLeastOreo(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    // AudioFocusRequest exists from API 26 on.
    @JvmStatic
    fun supportsAudioFocusRequest(): Boolean = isAtLeastOreo()

    // Same cut-off as the Compose isTablet(): a smallest width of 600 dp or more.
    @JvmStatic
    fun isTablet(context: Context): Boolean =
        context.resources.configuration.smallestScreenWidthDp >= 600

    // Tablets have room to keep the action buttons shown whether or not the group fits.
    @JvmStatic
    fun shouldAnimateButtons(context: Context): Boolean = isTablet(context)

    @JvmStatic
    fun queryActivities(packageManager: PackageManager, intent: Intent): List<ResolveInfo> =
        packageManager.queryIntentActivities(intent, 0)

    @JvmStatic
    fun toSeconds(durationSeconds: Int?): Double = (durationSeconds ?: 0).toDouble()

    @JvmStatic
    fun toMillis(durationSeconds: Int?): Long = (durationSeconds ?: 0) * 1000L

    // 999 -> "999", 1200 -> "1.2K", 3400000 -> "3.4M"
    @JvmStatic
    fun format(count: Int): String = format(count.toLong())

    @JvmStatic
    fun format(count: Long): String = when {
        count < 1_000L -> count.toString()
        count < 1_000_000L -> compact(count / 1_000.0, "K")
        count < 1_000_000_000L -> compact(count / 1_000_000.0, "M")
        else -> compact(count / 1_000_000_000.0, "B")
    }

    private fun compact(value: Double, suffix: String): String {
        val text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10)
        return text.removeSuffix(".0") + suffix
    }

    // 1536 -> "1.5 K", in steps of 1024
    @JvmStatic
    fun formatSize(size: Long): String {
        if (size < 1024) return size.toString()
        val units = "KMGTPE"
        var value = size.toDouble()
        var unit = -1
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit])
    }

    // Undoes the scale and rotation a page transformer may have left on a recycled view.
    @JvmStatic
    fun resetView(view: View) {
        view.scaleX = 1f
        view.scaleY = 1f
        view.rotation = 0f
        view.rotationX = 0f
        view.rotationY = 0f
        view.translationZ = 0f
    }

    // Reads the duration of a local or remote video once, off the main thread; null if unknown.
    @JvmStatic
    fun getVideoDurationSeconds(context: Context, videoFile: String?): Flow<Long?> = flow {
        val retriever = MediaMetadataRetriever()
        val durationMs = try {
            val uri = Uri.parse(videoFile ?: "")
            if (uri.scheme == "http" || uri.scheme == "https") {
                retriever.setDataSource(videoFile, emptyMap())
            } else {
                retriever.setDataSource(context, uri)
            }
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
        } catch (e: Exception) {
            null
        } finally {
            retriever.release()
        }
        emit(durationMs?.div(1000))
    }.flowOn(Dispatchers.IO)
}

fun formatCount(count: Number): String = DurationUtils.format(count.toLong())

fun Number.asAbbreviatedNumberString(): String = DurationUtils.format(toLong())
