/*
 * Activity lifecycle callbacks that forward each event to the lambda given for it; registered on
 * the Application by ApplicationLifecycleEffect.
 */
package com.torsano.ui.common

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Each platform callback calls exactly one of these lambdas and does nothing else, so all seven
 * must be supplied; a caller that needs only some events passes empty lambdas. The constructor
 * order (start, resume, create, ...) differs from the lifecycle order, so positional arguments are
 * easy to misplace.
 */
class LifecycleCallbacks(
    private val onStart: (Activity) -> Unit,
    private val onResume: (Activity) -> Unit,
    private val onCreate: (Activity, Bundle?) -> Unit,
    private val onPause: (Activity) -> Unit,
    private val onStop: (Activity) -> Unit,
    private val onSaveInstanceState: (Activity, Bundle) -> Unit,
    private val onDestroy: (Activity) -> Unit,
) : Application.ActivityLifecycleCallbacks {
    /**
     * savedInstanceState is null on a fresh start and non-null when the activity is recreated; it
     * is passed through unchanged.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = onCreate(activity, savedInstanceState)
    override fun onActivityStarted(activity: Activity) = onStart(activity)
    override fun onActivityResumed(activity: Activity) = onResume(activity)
    override fun onActivityPaused(activity: Activity) = onPause(activity)
    override fun onActivityStopped(activity: Activity) = onStop(activity)
    /**
     * outState is the bundle the platform saves, so values the lambda writes into it are kept.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = onSaveInstanceState(activity, outState)
    override fun onActivityDestroyed(activity: Activity) = onDestroy(activity)
}
