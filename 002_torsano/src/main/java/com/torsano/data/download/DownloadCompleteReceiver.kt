/*
 * Handles the system download-complete broadcast by finishing the coroutine that Downloader
 * suspended for that download. It removes the matching request from the shared in-progress map and
 * reads the download's status from the download manager. On success it resumes with a
 * file-provider content URI and a MIME type guessed from the file extension. Otherwise it resumes
 * with an exception carrying the reason code.
 */
package com.torsano.data.download

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class DownloadCompleteReceiver(private val downloader: Downloader) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val downloadId: Long = intent.extras?.getLong(DownloadManager.EXTRA_DOWNLOAD_ID) ?: return
        val query = DownloadManager.Query().setFilterById(downloadId)
        val downloaderId: DownloadRequest =
            downloader.downloadsInProgress.remove(downloadId) ?: return
        downloader.loggingService.debug("Download finished for $downloaderId", "DownloadService")
        downloader.downloadManager.query(query).use { cursor ->
            cursor.moveToFirst()
            val statusColumn: Int = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
            val reasonColumn: Int = cursor.getColumnIndex(DownloadManager.COLUMN_REASON)
            val status: Int = cursor.getInt(statusColumn)
            val reason: Int = cursor.getInt(reasonColumn)
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                val extension: String = downloaderId.targetFile.extension
                // Extensions the map does not know fall back to the generic binary type.
                val mime: String = downloader.mimeTypeMap.getMimeTypeFromExtension(extension)
                    ?: downloader.fallbackMimeType
                val uri: Uri = FileProvider.getUriForFile(
                    downloader.context,
                    downloader.context.packageName + ".storyteller.fileprovider",
                    downloaderId.targetFile
                )
                val downloadResult = DownloadResult(uri, mime)
                downloaderId.continuation.resume(downloadResult)
            } else {
                downloaderId.continuation.resumeWithException(DownloadServiceException(reason))
            }
        }
    }
}
