/*
 * Runs file downloads through the system download manager as suspending calls. download enqueues a
 * request targeting the external cache's media folder and parks its continuation in a synchronized
 * map keyed by download id. A receiver registered at construction later removes that entry and
 * resumes the caller. Cancellation removes both the map entry and the queued download.
 */
package com.torsano.data.download

import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import com.torsano.data.platform.BaseLogger
import java.io.File
import java.util.Collections
import kotlinx.coroutines.suspendCancellableCoroutine

internal class Downloader(
    context: Context,
    val loggingService: BaseLogger
) {
    internal val context: Context = context.applicationContext
    internal val downloadManager: DownloadManager =
        context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    private val cacheDir: File = File(context.externalCacheDir, "media")

    internal val mimeTypeMap = MimeTypeMap.getSingleton()
    internal val fallbackMimeType: String = "application/octet-stream"

    init {
        ContextCompat.registerReceiver(
            context,
            DownloadCompleteReceiver(this),
            IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE),
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    /**
     * Synchronized because entries are added by download and removed by the receiver and by
     * cancelDownload, which may run on different threads.
     */
    internal val downloadsInProgress: MutableMap<Long, DownloadRequest> =
        Collections.synchronizedMap(mutableMapOf())

    suspend fun download(file: String, sourceUrl: String): DownloadResult =
        suspendCancellableCoroutine { continuation ->
            val uri: Uri = Uri.parse(sourceUrl)
            // Takes the text after the last dot of the final path segment, e.g. video.mp4 gives
            // mp4, a.b.c gives c, and a segment with no dot gives null.
            val ext: String? =
                uri.lastPathSegment?.split(".")?.drop(1)?.lastOrNull() // extract ext from url
            // With file clip and ext mp4 the name is clip.mp4; with no extension it is just clip.
            val fileName = listOf(file, ext).filterNotNull().joinToString(".")
            val targetFile: File = File(cacheDir, fileName)

            val request: DownloadManager.Request =
                DownloadManager.Request(uri).apply {
                    setDestinationUri(Uri.fromFile(targetFile))
                    setVisibleInDownloadsUi(false)
                    setAllowedOverRoaming(false)
                }

            val downloadId: Long = downloadManager.enqueue(request)
            val downloadRequest = DownloadRequest(
                id = downloadId,
                continuation = continuation,
                targetFile = targetFile
            )
            loggingService.debug("Download started for $downloadRequest", "DownloadService")

            downloadsInProgress[downloadId] =
                DownloadRequest(
                    id = downloadId,
                    continuation = continuation,
                    targetFile = targetFile
                )

            // Cancelling removes the map entry first, so a later completion broadcast for this id
            // is ignored by the receiver.
            continuation.invokeOnCancellation { cancelDownload(downloadRequest) }
        }

    // Drops the pending request and removes it from the system download queue.
    fun cancelDownload(downloadRequest: DownloadRequest) {
        downloadsInProgress.remove(downloadRequest.id)
        downloadManager.remove(downloadRequest.id)
    }

    companion object
}
