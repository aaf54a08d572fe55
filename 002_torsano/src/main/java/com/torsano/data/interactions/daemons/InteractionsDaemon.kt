/*
 * Sends queued user activities and tracking pixels from two daemon threads, each blocking on
 * ConnectivityMonitor until the device is online and looping while running is true. The activity
 * thread batches up to 100 items per bulk API call, sending at most about every 5 seconds unless
 * the queue fills; the tracking thread issues one GET per queued pixel URL.
 */
package com.torsano.data.interactions.daemons

import android.content.Context
import com.torsano.data.interactions.InteractionService
import com.torsano.data.interactions.InteractionServiceImpl
import com.torsano.data.platform.BaseLogger
import com.torsano.data.platform.ConditionalLogger
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.remote.api.StorytellerApi
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request

internal class InteractionsDaemon(
  interactionService: InteractionService,
  authorizedApiService: StorytellerApi,
  okHttpClient: OkHttpClient,
  loggingService: BaseLogger,
  context: Context
) {
  private val apiService = authorizedApiService
  private val httpClient = okHttpClient
  private val logger: ConditionalLogger = ConditionalLogger(loggingService = loggingService, extraCondition = ::shouldLog)
  private var lastSendTime: Long = 0
  /**
   * The cast requires the concrete InteractionServiceImpl; any other InteractionService fails here
   * with a ClassCastException.
   */
  private val activityQueue =
    (interactionService as InteractionServiceImpl).interactionState.activityQueue
  private val trackingQueue = (interactionService as InteractionServiceImpl).interactionState.trackingQueue
  private val running = AtomicBoolean(false)
  /**
   * Reused batch buffer, only touched by the activity thread and cleared after every send attempt.
   */
  private val pendingActivities = ArrayList<StorytellerUserActivity>(100)

  private val connectivityMonitor = ConnectivityMonitor(context, loggingService)

  private fun sendActivities(list: ArrayList<StorytellerUserActivity>) {
    logger.logI("Sending ${list.size} activities", "InteractionsDaemon")
    list.forEach { logger.logI(it.type.toString(), "InteractionsDaemon") }
    apiService.recordActivityBulk(list).execute()
  }

  private val activityThread =
    thread(start = false, isDaemon = true) {
      while (running.get()) {
        connectivityMonitor.waitForConnection()
        // Wait while under 5000 ms since the last send and under 100 queued; for example 2000 ms
        // and 30 items naps 500 ms, while 100 items sends at once. lastSendTime starts at 0, so
        // the first pass never naps.
        val shouldWait = System.currentTimeMillis() - lastSendTime <
          5000 &&
            activityQueue.size < 100
        if (shouldWait) {
          logger.logV("Taking nap 500", "InteractionsDaemon")
          Thread.sleep(500)
          continue
        }
        // take blocks until one item exists, then drainTo tops the batch up to 100 without
        // blocking.
        pendingActivities.add(activityQueue.take())
        @Suppress("ConstantConditionIf")
        logger.logV("Waking up!!", "InteractionsDaemon")
        val size = 100 - pendingActivities.size
        activityQueue.drainTo(pendingActivities, size)
        logger.logV("Draining ${pendingActivities.size}", "InteractionsDaemon")

        try {
          sendActivities(pendingActivities)
        } catch (e: Exception) {
          logger.logE("Error when sending activities", e, "InteractionsDaemon")
          // On failure the whole batch is requeued for a later attempt.
          activityQueue.addAll(pendingActivities)
        } finally {
          pendingActivities.clear()
          lastSendTime = System.currentTimeMillis()
        }
      }
    }
      .apply {
        name = "userActivityDaemon"
        priority = Thread.MAX_PRIORITY
      }

  private val trackingThread =
    thread(start = false, isDaemon = true) {
      while (running.get()) {
        try {
          connectivityMonitor.waitForConnection()
          val trackingUrl = trackingQueue.take().trackingPixelUrl
          val trackingPixelUrl = Request.Builder().url(trackingUrl).get().build()
          httpClient.newCall(trackingPixelUrl).execute().close()
        } catch (e: Exception) {
          // Failures are only logged; the taken pixel is not requeued.
          logger.logE("tracking pixel request failed", e, "InteractionsDaemon")
        }
      }
    }
      .apply {
        name = "trackingPixelDaemon"
      }

  /**
   * Starts both threads on the first call; later calls do nothing.
   */
  fun start() {
    if (running.compareAndSet(false, true)) {
      activityThread.start()
      trackingThread.start()
    }
  }

  companion object {
    // Logging from this daemon is switched off.
    private fun shouldLog(): Boolean {
      return false
    }
  }
}
