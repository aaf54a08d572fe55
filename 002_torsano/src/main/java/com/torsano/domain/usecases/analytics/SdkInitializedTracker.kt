/*
 * Builds and sends the SDK-initialized user activity event. sendSdkInitialized gathers device,
 * display, OS and host-app package details from Android APIs, then combines them with the caller's
 * trackingEnabled flag and the current Storyteller.eventTrackingOptions settings. It hands one
 * StorytellerUserActivity record to sendEventWithData. The constructor's services go straight to
 * the AppearancePlayer superclass, and only platformType is kept here.
 */
package com.torsano.domain.usecases.analytics

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.torsano.R
import com.torsano.Storyteller
import com.torsano.data.interactions.InteractionService
import com.torsano.data.interactions.daemons.InteractionsDaemon
import com.torsano.data.storage.UserStorageResolver
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.ui.util.PlatformType
import kotlin.KotlinVersion

internal class SdkInitializedTracker(
    userService: UserStorageResolver,
    interactionService: InteractionService,
    interactionsDaemonController: InteractionsDaemon,
    private val platformType: PlatformType
) : AnalyticsTracker(interactionService, userService, interactionsDaemonController), AnalyticsPort {

    override fun trackInitialization(context: Context, trackingEnabled: Boolean) =
        sendSdkInitialized(context, trackingEnabled)

    @Suppress("MemberVisibilityCanBePrivate")
    fun sendSdkInitialized(context: Context, trackingEnabled: Boolean) {
        val androidVersion = Build.VERSION.RELEASE
        // The order matters: the platform checks come first, so a Fire TV or Android TV device
        // reports TV even if the tablet resource is true. Otherwise the storyteller_isTablet
        // boolean resource chooses Tablet over Phone.
        val deviceType = when {
            platformType == PlatformType.FireTv -> "TV"
            platformType == PlatformType.AndroidTv -> "TV"
            context.resources.getBoolean(R.bool.storyteller_isTablet) -> "Tablet"
            else -> "Phone"
        }

        val manufacturer = Build.MANUFACTURER
        // displayMetrics reflect the current orientation, so the same screen is sent as 1080x2340
        // in portrait but as 2340x1080 in landscape.
        val widthPx = context.resources.displayMetrics.widthPixels
        val heightPx = context.resources.displayMetrics.heightPixels

        val model = Build.MODEL
        // If the package cannot be found, packageInfo is null, and appVersion and appName then
        // become null instead of the call failing.
        val packageInfo = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        val versionName = packageInfo?.versionName
        // longVersionCode exists only from API 28 (P); older releases fall back to the int
        // versionCode.
        val versionCode = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            packageInfo?.longVersionCode
        } else {
            packageInfo?.versionCode
        }
        // The two values are joined as name/code; for example, versionName 2.4.1 with code 57
        // gives 2.4.1/57.
        val appVersion = if (packageInfo != null) "$versionName/$versionCode" else null
        // ApplicationInfo.minSdkVersion is only available from API 24 (N), so earlier devices send
        // null.
        val minimumSupportedVersion =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                context.applicationInfo.minSdkVersion.toString()
            } else {
                null
            }

        val appName = packageInfo?.applicationInfo?.let {
            context.packageManager.getApplicationLabel(it).toString()
        }

        sendEventWithData(
            StorytellerUserActivity(
                screenSizePixels = "${widthPx}x${heightPx}",
                packageName = context.packageName,
                appVersion = appVersion,
                osVersion = androidVersion,
                platformType = platformType.type,
                deviceType = deviceType,
                deviceManufacturer = manufacturer,
                minimumSupportedVersion = minimumSupportedVersion,
                trackingEnabled = trackingEnabled,
                personalizationEnabled = Storyteller.eventTrackingOptions.enablePersonalization,
                storytellerTrackingEnabled = Storyteller.eventTrackingOptions.enableStorytellerTracking,
                userActivityTrackingEnabled = Storyteller.eventTrackingOptions.enableUserActivityTracking,
                adTrackingEnabled = Storyteller.eventTrackingOptions.enableAdTracking,
                fullVideoAnalyticsEnabled = Storyteller.eventTrackingOptions.enableFullVideoAnalytics,
                remoteViewingStoreEnabled = Storyteller.eventTrackingOptions.enableRemoteViewingStore,
                appName = appName,
                deviceModel = model,
                targetSdkVersion = context.applicationInfo.targetSdkVersion.toString(),
                kotlinVersion = KotlinVersion.CURRENT.toString(),
                eventType = StorytellerUserActivity.EventType.SDK_INITIALIZED
            )
        )
    }

}
