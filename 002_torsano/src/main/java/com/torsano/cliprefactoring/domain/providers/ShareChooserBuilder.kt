/*
 * Builds and launches the system share chooser for a prepared share intent. The chooser intent
 * starts plain and is replaced by withCallbackParams with one that reports the picked target to
 * ShareClipResultReceiver. addEmailInitialIntents then adds extras to that chooser: pre-filled
 * SEND intents for installed email apps and, on newer APIs, their exclusion from the general list.
 * startChooser must be called last, since it launches whatever chooserIntent holds at that point.
 */
package com.torsano.cliprefactoring.domain.providers

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.content.IntentCompat
import com.torsano.R

/**
 * This class does two things:
 * 1. builds a broadcast receiver intent, through which the share button click result is reported
 * 2. appends additional initial intents to the chooser that share to the known email apps
 *    (Outlook, Gmail) using the email variant of the share text.
 */
internal class ShareChooserBuilder(private val context: Context, private val intent: Intent) {

    /**
     * Resolved once so that both createChooser calls show the same title.
     */
    private val chooserTitle = context.getString(R.string.storyteller_share)

    /**
     * Starts as a chooser without a result callback; any extras put on it before
     * withCallbackParams replaces it are lost.
     */
    private var chooserIntent = Intent.createChooser(intent, chooserTitle)

    /** Guards against adding initial intents a second time (e.g. accidental double-call). */
    private var initialIntentsAdded = false

    /**
     * On API 22 and above, wraps an explicit broadcast to ShareClipResultReceiver in a
     * PendingIntent and rebuilds the chooser with its IntentSender, so the system broadcasts the
     * chosen target; below that it returns this unchanged.
     */
    fun withCallbackParams(params: Bundle): ShareChooserBuilder {
        val broadcastReceiverClass = ShareClipResultReceiver::class.java
        // A chooser with a result IntentSender needs API 22
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val callback = Intent(context, broadcastReceiverClass).apply {
                // replaceExtras swaps in exactly the given bundle, so an empty bundle leaves the
                // callback with no extras.
                replaceExtras(params)
            }
            // PendingIntent flags changed in Android 12
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            // Request code 0 and the same explicit target make repeated calls match one
            // PendingIntent, so FLAG_UPDATE_CURRENT refreshes its extras instead of creating
            // another; Android 12 requires every PendingIntent to declare its mutability.
            val pendingIntent = PendingIntent.getBroadcast(context, 0, callback, flags)
            chooserIntent = Intent.createChooser(intent, chooserTitle, pendingIntent.intentSender)
        }
        return this
    }

    /**
     * Adds Outlook and Gmail as **initial intents** (pre-filled entries) at the top of the
     * chooser, before all other share targets.
     *
     * Only email apps from [emailPackages] that are actually installed on the device will appear.
     *
     * The intent payload is the email variant of the share text ([emailShareText]).
     *
     * This method is idempotent: calling it more than once is a no-op after the initial intents were added.
     */
    internal fun addEmailInitialIntents(emailShareText: String) {
        // Guard against accidental double-call: initial intents can only be added once
        if (initialIntentsAdded) return

        // ── Step 1: Build a SEND intent for every installed known email app ──

        // Query apps handling the original intent and keep those matching the known email packages.
        val installedEmailApps = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Lists every activity that can handle the share intent, with MATCH_ALL turning off
            // the default filtering on API 23 and above.
            context.packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_ALL
            )
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.queryIntentActivities(intent, 0)
        }
            .filter { resolveInfo ->
                val packageName = resolveInfo.activityInfo.packageName
                // Matching is a case-insensitive substring test, so a pattern "a.b" also accepts a
                // package such as "x.a.b.y".
                emailPackages.any { pattern -> packageName.contains(pattern, ignoreCase = true) }
            }

        // Create one labeled SEND intent per installed email app, pre-loaded with the email share text
        val initialIntents: Array<LabeledIntent> = installedEmailApps.map { resolveInfo ->
            val activityInfo = resolveInfo.activityInfo
            // The explicit component makes the entry open that exact activity instead of
            // triggering another resolution.
            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                component = ComponentName(
                    activityInfo.packageName,
                    activityInfo.name
                )
                // Fall back to text/plain when the original intent has no type
                type = intent.type ?: "text/plain"
                // The entry carries the email text, not the general share text that the rest of
                // the chooser sends.
                putExtra(Intent.EXTRA_TEXT, emailShareText)
            }
            // LabeledIntent lets the entry show the app's own label and icon, with the package
            // given as the source for loading that icon.
            LabeledIntent(
                sendIntent,
                activityInfo.packageName,
                resolveInfo.loadLabel(context.packageManager),
                resolveInfo.icon
            )
        }.toTypedArray()

        // ── Step 2: Insert initial intents into the chooser, filter out the same email apps ──

        if (initialIntents.isNotEmpty()) {
            // Exclude the email apps from the general chooser list to avoid duplicates
            // since they are already present as initial intents.
            val installedEmailInfos = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context.packageManager.queryIntentActivities(
                    intent,
                    PackageManager.MATCH_ALL
                )
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.queryIntentActivities(intent, 0)
            }
                .filter { resolveInfo ->
                    val packageName = resolveInfo.activityInfo.packageName
                    emailPackages.any { pattern -> packageName.contains(pattern, ignoreCase = true) }
                }
            // One ComponentName per matched activity, i.e. the same activities that were just
            // turned into initial intents.
            val componentsToExclude: Array<ComponentName> = installedEmailInfos
                .map { ComponentName(it.activityInfo.packageName, it.activityInfo.name) }
                .toTypedArray()

            // EXTRA_EXCLUDE_COMPONENTS is only honoured from API 24, so on older devices these
            // apps can appear both as an initial intent and in the regular list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Android 7.0+: Entirely remove these apps from the chooser options.
                chooserIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, componentsToExclude)
            }

            // Reached only when at least one email app matched; with none installed, nothing is
            // added and the flag stays false.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents)

            // Mark as added so subsequent calls are no-ops
            initialIntentsAdded = true
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows the launch from a context that is not an Activity, such as the
     * application context.
     */
    fun startChooser() {
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Grant read/write access to a shared stream URI to every app the chooser can resolve to.
        IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri::class.java)?.let { uri ->
            val flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            // Grants go to every package that resolves chooserIntent; the intent built by
            // ClipSharer carries only EXTRA_TEXT, so this block is skipped there.
            val resInfoList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context.packageManager.queryIntentActivities(chooserIntent, PackageManager.MATCH_ALL)
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.queryIntentActivities(chooserIntent, 0)
            }
            resInfoList.forEach { resolveInfo ->
                context.grantUriPermission(resolveInfo.activityInfo.packageName, uri, flags)
            }
        }

        // Launches the chooser in whatever state the earlier calls left it.
        context.startActivity(chooserIntent)
    }

    /**
     * Shared by all instances; each entry is used as a substring pattern against installed package
     * names.
     */
    companion object {
        /**
         * Package names of the email apps we want to pre-fill in the share chooser.
         * Only apps that are installed on the device will actually appear to the user.
         */
        private val emailPackages: Set<String> = setOf(
            "com.microsoft.office.outlook", // Outlook
            "com.google.android.gm",        // Gmail
        )
    }
}
