/*
 * Full-screen TV clip player. onCreate reads the collection id, clip id and optional analytics map
 * from the launch intent, and if that fails it cancels and finishes before any content is set.
 * With valid arguments it keeps the screen on and renders ClipTvContentLambda, whose callback
 * updates currentClipId. The hasValidArgs flag gates onStart, onStop and onDestroy, which still
 * run after an early finish, so only a launched player toggles visibility and sends the last clip
 * id back.
 */
package com.torsano.ui.tv

import android.os.Bundle
import android.os.ResultReceiver
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf

import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.data.platform.BaseLogger
import com.torsano.ui.compose.ScrollTileModel
import com.torsano.ui.customviews.ViewListener
import com.torsano.ui.di.StorytellerComponents

class ClipTvActivity: AppCompatActivity(), ViewListener {

    /**
     * Written by the content callback each time a new clip is shown, and read in onDestroy to
     * build the result.
     */
    var currentClipId: String = ""
    private var hasValidArgs = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = this.intent

        // The logger is optional; any failure to obtain it leaves it null
        val logger = try {
            // The as? cast yields null when the provided object is not a BaseLogger, and the catch
            // covers failures in getting the component.
            StorytellerComponents.getStorytellerComponent().platformProvider.get() as? BaseLogger
        } catch (e: Throwable) { null }

        // A missing collection or clip id throws inside this try, so both cases end as null after
        // a warning.
        val args: ClipTvActivityStartArgs? = try {
            ClipTvActivityStartArgs(
                collectionId = intent.getStringExtra("ARG_CLIP_COLLECTION_ID")
                    ?: throw IllegalArgumentException("Intent missing required extra:[clipCollectionId] ARG_CLIP_COLLECTION_ID"),
                clipId = intent.getStringExtra("ARG_CLIP_ID")
                    ?: throw IllegalArgumentException("Intent missing required extra:[clipId] ARG_CLIP_ID"),
                analyticsContext = intent.extras?.let {
                    // Missing extras or a missing key leave the analytics context null, which the
                    // start args allow.
                    BundleCompat.getSerializable(it, "ARG_ANALYTICS_CONTEXT", java.util.HashMap::class.java)
                } as Map<String, Any?>?
            )
        } catch (e: Exception) {
            logger?.logW("Failed to parse ClipTvActivity start args", e, "ClipTvActivity")
            null
        }
        // The return leaves onCreate, so invalid input never sets the flag, the keep-screen-on
        // window flag or the content.
        val validatedArgs = args ?: run {
            setResult(RESULT_CANCELED)
            finish()
            return
        }

        hasValidArgs = true
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The last argument is this activity's hashCode, so the key carries the activity
        // instance's hash alongside the collection id.
        val clipKey = ClipKey(validatedArgs.collectionId, ClipKey.Type.Default, null, null, hashCode())

        setContent {
            ClipTvContentLambda(
                startArgs = validatedArgs,
                clipKey = clipKey,
                activity = this@ClipTvActivity
            ).renderContent()
        }
    }

    override fun onStart() {
        super.onStart()
        if (!hasValidArgs) return
        // The player is marked visible only between onStart and onStop of a validly launched
        // activity.
        Storyteller.isPlayerVisible = true
    }

    override fun onStop() {
        super.onStop()
        if (!hasValidArgs) return
        Storyteller.isPlayerVisible = false
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!hasValidArgs) return
        // Report the last shown clip back to the launcher
        IntentCompat.getParcelableExtra(intent, "ARG_RESULT_RECEIVER", ResultReceiver::class.java)?.let { receiver ->
            receiver.send(ScrollTileModel.RESULT_CODE, bundleOf("scroll_tile_model" to ScrollTileModel(currentClipId)))
        }
    }

    companion object
}
