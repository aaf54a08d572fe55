/*
 * Handles the broadcast sent after a share. It rebuilds the ScopeId packed into the intent,
 * acquires that scope from the shared scope manager under this receiver's handle, and starts
 * share-success tracking with the resulting data source. The scope-type extra picks which class's
 * Parcelable CREATOR decodes the ARG_SCOPE_ID bytes; unknown types or failed decoding end the call
 * quietly. The handle is released after handling whether it succeeds or throws. finalize releases
 * it again and warns when that release reports true.
 */
package com.torsano.device.sharing

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import com.torsano.data.AppScope
import com.torsano.data.ClipsScope
import com.torsano.data.ScopeHandle
import com.torsano.data.ScopeId
import com.torsano.data.SearchScope
import com.torsano.data.StoriesScope
import com.torsano.data.StorytellerScopeManager
import com.torsano.domain.entities.PlaybackModeLookup
import com.torsano.domain.usecases.analytics.StoryAnalyticsPort
import com.torsano.ui.common.utils.ParcelUtils
import com.torsano.ui.di.DataComponent
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.di.getStorytellerComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.HashMap
import java.util.UUID

/**
 * Receives native sharing broadcasts.
 *
 * **Note:** Broadcasts are only handled on Android 5.1 (API 22) and above.
 */
internal class ShareStoryBroadcastReceiver : BroadcastReceiver() {
  /**
   * Handle under which this receiver acquires scopes; if it is still held when this receiver
   * is collected, [finalize] releases it.
   */
  private val scopeHandle by lazy { createScope() }

  /**
   * Checks the [ScopeId] type and then attempts to re-create and acquire it in the
   * [StorytellerScopeManager] while the share is handled.
   */
  override fun onReceive(context: Context?, intent: Intent) {
    // Below API 22 it returns at once, without reading the intent or touching the scope manager.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) return
    // Matches the scope class's simple name. For example, "SearchScope" decodes with SearchScope's
    // CREATOR, while a missing extra or any other name yields null and returns.
    val scopeId =
      when (intent.getStringExtra("ARG_SCOPE_TYPE")) {
        ClipsScope::class.java.simpleName -> ClipsScope::class.java.readScope(intent)
        SearchScope::class.java.simpleName -> SearchScope::class.java.readScope(intent)
        AppScope::class.java.simpleName -> AppScope::class.java.readScope(intent)
        StoriesScope::class.java.simpleName -> StoriesScope::class.java.readScope(intent)
        else -> null
      } ?: return

    val scopeManager =
      (getStorytellerComponent() as StorytellerComponent).sessionProvider.get() as StorytellerScopeManager

    // The same lazy handle is reused for every broadcast this instance gets; it is created on
    // first access with a fresh random UUID.
    val handle = scopeHandle

    val dataSource: DataSourceScope =
      synchronized(scopeManager) { scopeManager.acquireHandle(scopeId, handle) }
    // If handling throws, the handle is released and the exception rethrown, so the failure still
    // propagates out of onReceive.
    try {
      handleShareIntent(intent, dataSource)
    } catch (throwable: Throwable) {
      scopeManager.release(handle)
      throw throwable
    }
    // Reached when handleShareIntent returns, which is after the tracking coroutine is launched,
    // not after it finishes.
    scopeManager.release(handle)
  }

  /**
   * Re-creates a scope of this class from the bytes in the `ARG_SCOPE_ID` extra,
   * or returns null if that fails.
   */
  private fun Class<*>.readScope(intent: Intent): ScopeId? {
    // This lies outside the try below, so missing bytes throw out of onReceive instead of yielding
    // null.
    val scopeIdBytes =
      intent.getByteArrayExtra("ARG_SCOPE_ID")
        ?: throw IllegalArgumentException(
          "Intent missing required extra:[scopeId] ARG_SCOPE_ID",
        )
    // Any exception from reflection or decoding becomes null. For example, a class with no static
    // CREATOR field raises NoSuchFieldException, which gives null.
    val scope =
      try {
        // getDeclaredField only sees fields declared on this exact class, so an inherited CREATOR
        // is not found.
        val field = getDeclaredField("CREATOR")
        val creator =
          field.get(null) as? Parcelable.Creator<*>
            ?: throw IllegalArgumentException(
              "Could not access CREATOR field in class ${this.kotlin.simpleName}",
            )
        val parcel = ParcelUtils.obtain(scopeIdBytes)
        val any = creator.createFromParcel(parcel)
        parcel.recycle()
        any
      } catch (e: Exception) {
        null
      }
    // A decoded object that is not a ScopeId also gives null.
    return scope as? ScopeId
  }

  /**
   * Releases [scopeHandle] if it is still held when this receiver is collected,
   * and warns about it.
   */
  protected fun finalize() {
    val scopeManager =
      (getStorytellerComponent() as StorytellerComponent).sessionProvider.get() as StorytellerScopeManager
    // Accessing the lazy handle here creates one if no broadcast ever did. The warning is logged
    // only when release returns true.
    scopeHandle.let { handle ->
      if (scopeManager.release(handle)) {
        scopeManager.logger.logW(
          "StorytellerScopeManager: WARNING! $handle released too late",
        )
      }
    }
  }

  private companion object {
    /**
     * The receiver's class name plus a random UUID, so each receiver instance gets a distinct
     * handle.
     */
    fun createScope(): ScopeHandle =
      ScopeHandle(
        ShareStoryBroadcastReceiver::class.java.simpleName,
        UUID.randomUUID(),
      )

    /**
     * Reads the target, page, mode and analytics extras synchronously, then sends tracking to the
     * IO dispatcher. A missing ARG_PAGE_ID throws before anything is launched.
     */
    fun handleShareIntent(intent: Intent, dataSourceScope: DataSourceScope) {
      val coroutineScope = CoroutineScope(Dispatchers.IO)
      // The cast requires the acquired data source to be a DataComponent. Otherwise a
      // ClassCastException reaches onReceive, which releases the handle and rethrows.
      val analyticsSender =
        dataSourceScope
          .let { it as DataComponent }
          .storyEventLogger
          .get()
      // the component the user chose as share target
      val chosenComponent: ComponentName? =
        IntentCompat.getParcelableExtra(
          intent,
          Intent.EXTRA_CHOSEN_COMPONENT,
          ComponentName::class.java,
        )
      // The current page ID we're at
      val pageId =
        intent.getStringExtra(
          "ARG_PAGE_ID",
        ) ?: throw IllegalArgumentException(
          "Intent missing required extra: [pageId] ARG_PAGE_ID",
        )

      // Optional: an absent extra or a null lookup result leaves playbackMode null.
      val playbackMode = intent.getStringExtra("ARG_PLAYBACK_MODE")?.let { PlaybackModeLookup.fromMode(it) }?.mode

      // An unchecked cast of the deserialized HashMap; absent extras or an absent key give null.
      val extraAnalyticsContext = intent.extras?.let { bundle ->
        BundleCompat.getSerializable(bundle, "ARG_ANALYTICS_CONTEXT", HashMap::class.java)
      } as Map<String, Any>?

      val shareTarget = chosenComponent?.flattenToShortString()

      // launch returns at once, so handleShareIntent does not wait while ShareSuccessTracker is
      // constructed and tracks on IO.
      coroutineScope.launch {
        ShareSuccessTracker(
          diComponent = dataSourceScope,
          pageId = pageId,
          tracker = analyticsSender as StoryAnalyticsPort,
          source = shareTarget,
          tag = playbackMode,
          analyticsContext = extraAnalyticsContext,
        ).track()
      }
    }
  }
}
