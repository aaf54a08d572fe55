/*
 * Builds the SDK's dependency component from the provider's context, stores it in SdkHolder, and
 * acquires the app-wide data scope under the global handle. Code that later calls
 * getStorytellerComponent therefore finds everything ready. The content operations do nothing:
 * query, getType and insert return null, and delete and update return -1. The logger and the cache
 * provider are read lazily from the stored component, so they must not be touched until onCreate
 * has stored it.
 */
package com.torsano.device.contentprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import androidx.annotation.Keep
import coil.memory.MemoryCache
import com.torsano.Storyteller
import com.torsano.data.AppScope
import com.torsano.data.StorytellerScopeManager
import com.torsano.data.platform.BaseLogger
import com.torsano.ui.di.AppModule
import com.torsano.ui.di.SdkHolder
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.getStorytellerComponent
import dagger.internal.Preconditions
import javax.inject.Provider

/**
 * Main entry point for initializing the Storyteller SDK.
 *
 * This class implements [ContentProvider] interface as it can hook into [onCreate] which is called
 * before [Application.onCreate] is called.
 */
@Keep
internal class StorytellerContentProvider : ContentProvider() {

  /**
   * Resolved on first use from the component in SdkHolder. The first use is the log call at the
   * end of onCreate, after the component is stored.
   */
  private val loggingService: BaseLogger by lazy {
    (getStorytellerComponent() as StorytellerComponent).platformProvider.get()
  }

  /**
   * Holds the provider, not a cache instance, so each onLowMemory call gets its cache through
   * get() at that moment.
   */
  private val memoryCache: Provider<MemoryCache> by lazy {
    (getStorytellerComponent() as StorytellerComponent).stringsProvider
  }

  override fun query(
    uri: Uri,
    projection: Array<out String>?,
    selection: String?,
    selectionArgs: Array<out String>?,
    sortOrder: String?,
  ): Cursor? = null

  override fun getType(uri: Uri): String? = null

  override fun insert(uri: Uri, values: ContentValues?): Uri? = null

  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = -1

  override fun update(
    uri: Uri,
    values: ContentValues?,
    selection: String?,
    selectionArgs: Array<out String>?,
  ): Int = -1

  override fun onCreate(): Boolean {
    val start = System.currentTimeMillis()
    // Throws when the provider has no context, so the SDK is never set up without one.
    val context = context ?: throw IllegalArgumentException("Context is needed to setup the SDK")
    val appContext = Preconditions.checkNotNull(context)
    Preconditions.checkBuilderRequirement(appContext, Context::class.java)
    val storytellerComponent = StorytellerComponent(AppModule(), appContext)
    // Must be assigned before the getStorytellerComponent call below, which reads the component
    // back from SdkHolder.
    SdkHolder.storytellerComponent = storytellerComponent
    val scopeManager =
      (getStorytellerComponent() as StorytellerComponent).sessionProvider.get() as StorytellerScopeManager
    // Locks on the manager, as the share receiver does, so handle acquisitions from both places do
    // not interleave.
    val scopeHandle =
      synchronized(scopeManager) {
        scopeManager.acquireHandle(
          AppScope,
          Storyteller.globalScopeHandle,
        )
      }
    SdkHolder.dataSourceScope = scopeHandle
    // Logs the elapsed time; for example, with start at 1000 and a current time of 1012, the
    // message ends in "12ms".
    loggingService.logI("Storyteller SDK initialized in Content Provider ${System.currentTimeMillis() - start}ms")
    return true
  }

  override fun onLowMemory() {
    loggingService.logW("onLowMemory called")
    memoryCache.get().clear()
    super.onLowMemory()
  }
}
