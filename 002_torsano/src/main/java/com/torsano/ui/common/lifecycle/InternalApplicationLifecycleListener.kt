/*
 * Tells the registered observers when the app comes to the foreground (its first activity
 * starts) and goes to the background (its last started activity stops). Observers are held
 * weakly; attach registers the activity callbacks once.
 */
package com.torsano.ui.common.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.torsano.data.platform.ILoggingService
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * As an object, its count, application and observers are shared by the whole process.
 */
object InternalApplicationLifecycleListener : Application.ActivityLifecycleCallbacks {

    /**
     * Observers are added by appending to this list directly. The copy-on-write list lets an
     * observer remove itself during a callback without breaking the loop. Weak references keep the
     * list from holding observers alive.
     */
    val observers: MutableList<WeakReference<AppLifecycleObserver>> = CopyOnWriteArrayList()

    private var attachedTo: Application? = null
    private var loggingService: ILoggingService? = null
    private var startedActivities = 0

    fun attach(application: Application, loggingService: ILoggingService) {
        this.loggingService = loggingService
        // Re-attaching to the same application keeps the count and avoids registering twice, which
        // would count each start twice. The logging service is replaced either way.
        if (attachedTo === application) return
        attachedTo?.unregisterActivityLifecycleCallbacks(this)
        attachedTo = application
        // The old application's count does not apply to the new one.
        startedActivities = 0
        application.registerActivityLifecycleCallbacks(this)
    }

    fun removeObserver(observer: AppLifecycleObserver) {
        observers.removeAll { it.get() == null || it.get() === observer }
    }

    /**
     * Only the 0 to 1 step reports foreground. Example: A starts (1, foregrounded), B starts (2),
     * A stops (1, no event). The platform starts a new activity before it stops the old one, so
     * moving between activities never reaches 0.
     */
    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        if (startedActivities == 1) {
            loggingService?.logV("App foregrounded", "InternalApplicationLifecycleListener")
            notifyObservers { it.onAppForegrounded() }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // A stop with no counted start, such as for an activity started before attach, is ignored
        // so the count never goes below 0.
        if (startedActivities == 0) return
        startedActivities--
        if (startedActivities == 0) {
            loggingService?.logV("App backgrounded", "InternalApplicationLifecycleListener")
            notifyObservers { it.onAppBackgrounded() }
        }
    }

    /**
     * Cleared references are pruned first. get() is checked again because the collector may clear
     * a reference between the two steps.
     */
    private fun notifyObservers(action: (AppLifecycleObserver) -> Unit) {
        observers.removeAll { it.get() == null }
        observers.forEach { ref -> ref.get()?.let(action) }
    }

    /**
     * These events do not change whether any activity is started.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
