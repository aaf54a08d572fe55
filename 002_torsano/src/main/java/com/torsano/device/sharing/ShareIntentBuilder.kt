/*
 * Wraps a share intent in a system chooser and launches it. withExtras swaps in a chooser that
 * reports the selection to ShareStoryBroadcastReceiver carrying the given Bundle.
 * withEmailShareText replaces matching email apps' targets with plain-text intents. launch grants
 * URI access and starts the chooser. All steps mutate chooserIntent, so order matters: calling
 * withExtras last would discard the email extras.
 */
package com.torsano.device.sharing

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.torsano.R
import com.torsano.ui.common.DurationUtils

internal class ShareIntentBuilder(
    private val context: Context,
    private val intent: Intent,
    chooserTitle: String?,
) {
    /**
     * This chooser has no callback and stays in use when withExtras runs below API 22.
     */
    private var chooserIntent: Intent = Intent.createChooser(intent, chooserTitle)
    /**
     * FLAG_MUTABLE is set on API 31+ so the chooser can fill in the chosen component. FLAG_UPDATE_CURRENT, with a fixed
     * request code of 0, makes repeated shares reuse one PendingIntent whose extras are replaced
     * by the latest bundle.
     */
    private val pendingIntentFlags =
        PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0

    fun withExtras(params: Bundle): ShareIntentBuilder {
        // The three-argument createChooser with a result IntentSender exists only from API 22.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val callbackIntent = Intent(context, ShareStoryBroadcastReceiver::class.java).apply {
                // replaceExtras makes the bundle the callback intent's only extras.
                replaceExtras(params)
            }
            val pendingCallbackIntent = PendingIntent.getBroadcast(
                context,
                0,
                callbackIntent,
                pendingIntentFlags,
            )
            // This rebuilt chooser takes its title from the string resource, not from the
            // chooserTitle passed to the constructor.
            chooserIntent = Intent.createChooser(
                intent,
                context.getString(R.string.storyteller_share),
                pendingCallbackIntent.intentSender,
            )
        }
        return this
    }

    fun withEmailShareText(emailShareText: String): ShareIntentBuilder {
        val packageManager = context.packageManager
        // Each activity handling the original intent is kept only if its package name contains an
        // emailPackages entry, ignoring case. It becomes a LabeledIntent to that same activity,
        // sending plain text with the app's own label and icon.
        val initialIntents = DurationUtils.queryActivities(packageManager, intent).mapNotNull { resolveInfo ->
            val packageName = resolveInfo.activityInfo.packageName
            if (emailPackages.any { packageName.contains(it, ignoreCase = true) }) {
                val componentName = ComponentName(packageName, resolveInfo.activityInfo.name)
                LabeledIntent(
                    Intent(Intent.ACTION_SEND).apply {
                        component = componentName
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, emailShareText)
                    },
                    packageName,
                    resolveInfo.loadLabel(packageManager),
                    resolveInfo.icon,
                )
            } else {
                null
            }
        }

        // When email apps are found, their normal stream targets are excluded and the text intents
        // are offered instead, so each email app appears once.
        if (initialIntents.isNotEmpty()) {
            // Repeats the same query and matching, so the excluded components match the initial
            // intents one to one.
            val excludedComponents = DurationUtils.queryActivities(packageManager, intent).mapNotNull { resolveInfo ->
                val packageName = resolveInfo.activityInfo.packageName
                if (emailPackages.any { packageName.contains(it, ignoreCase = true) }) {
                    ComponentName(packageName, resolveInfo.activityInfo.name)
                } else {
                    null
                }
            }
            chooserIntent.putExtra(
                Intent.EXTRA_EXCLUDE_COMPONENTS,
                excludedComponents.toTypedArray(),
            )
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                initialIntents.toTypedArray(),
            )
        }

        return this
    }

    fun launch() {
        // Assigning replaces all flags; NEW_TASK lets startActivity work when the context is not
        // an Activity.
        chooserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        // Only shares carrying a stream get URI grants.
        val contentUri: Uri? = intent.getParcelableExtra(Intent.EXTRA_STREAM)
        if (contentUri != null) {
            // Read and write access goes to the package of every activity that resolves the
            // share intent.
            val resInfoList = DurationUtils.queryActivities(context.packageManager, intent)
            for (resInfo in resInfoList) {
                val packageName = resInfo.activityInfo.packageName
                val flags =
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                context.grantUriPermission(packageName, contentUri, flags)
            }
        }

        context.startActivity(chooserIntent)
    }

    private companion object {
        /**
         * Matching is by substring, so a package such as "com.google.android.gm.lite" also counts
         * as an email app.
         */
        val emailPackages = listOf(
            "com.microsoft.office.outlook",
            "com.google.android.gm",
        )
    }
}
