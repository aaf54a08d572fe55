/*
 * Robolectric tests of sharing a story page. openedStory opens story-1 in the pager and returns
 * its bound StoryFragment; share(false) on its view model then starts a chooser. A broadcast
 * PendingIntent to ShareStoryBroadcastReceiver, sent with the picked component, produces
 * shareSuccess. The file-grant test calls ShareIntentBuilder directly with no story. The
 * custom-handling test swaps static Storyteller settings and restores them in finally.
 */
package com.torsano.device.sharing

import android.app.PendingIntent
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebView
import androidx.compose.runtime.Composable
import com.torsano.StandInTest
import com.torsano.Storyteller
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.ads.StorytellerAd
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.ui.compose.embedded.StorytellerFollowableCategoryCustomScreen
import com.torsano.ui.list.StorytellerDelegate
import com.torsano.ui.pager.StoryFragment
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Sharing a story page opens the chooser and the chosen target reports SHARE_SUCCESS; a shared file is granted to the
 * apps that take it; a host may take the share over.
 */
@Config(qualifiers = "w411dp-h891dp")
class StoryShareTest : StandInTest() {
    /**
     * A getter, so each use fetches a new shadow of the current application.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /**
     * Order matters: SDK initialized, story opened, pager started, looper idled, recorded starts
     * cleared, then a fragment whose binding is set is awaited.
     */
    private fun openedStory(): StoryFragment {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(RuntimeEnvironment.getApplication() as ExampleApplication)
        Storyteller.openStory(host, "story-1")
        val pager = startedPager()
        idle(500)
        // Clears the pager's own start intent, so later checks find only the chooser or nothing.
        app.clearNextStartedActivities()
        return await { pager.supportFragmentManager.fragments.filterIsInstance<StoryFragment>().firstOrNull { it.binding != null } }
    }

    @Test
    fun sharingOpensTheChooserAndTheChosenTargetIsTracked() {
        val story = openedStory()
        story.storyViewModel.share(false) // what the player's share button does
        // takeIf skips any started intent other than the chooser.
        val chooser = await { app.nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Match day: Red against Blue"))
        await { server.recordedActivity.firstOrNull { it["type"]?.jsonPrimitive?.content == "shareButtonTapped" } }
        // the user picks a target: the chooser's callback (a PendingIntent to the share receiver) is sent
        val ctx = RuntimeEnvironment.getApplication()
        // FLAG_NO_CREATE returns only an existing matching PendingIntent, so !! fails if the share
        // did not register one.
        val callback = PendingIntent.getBroadcast(ctx, 0, Intent(ctx, ShareStoryBroadcastReceiver::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)!!
        // The extra intent is merged into the PendingIntent's intent when sent, as the system
        // chooser does with the picked component.
        callback.send(ctx, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.example.chat", "com.example.chat.Share")))
        val success = await { server.recordedActivity.firstOrNull { it["type"]?.jsonPrimitive?.content == "shareSuccess" } }
        assertEquals("story-1", success["storyId"]?.jsonPrimitive?.content)
    }

    @Test
    fun theChosenTargetReachesTheShareSuccess() {
        openedStory().storyViewModel.share(false)
        await { app.nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }
        val ctx = RuntimeEnvironment.getApplication()
        // the chooser fills the picked app into its callback, which reaches the receiver only if the PendingIntent is mutable
        PendingIntent.getBroadcast(ctx, 0, Intent(ctx, ShareStoryBroadcastReceiver::class.java), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)!!
            .send(ctx, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.example.mail", "com.example.mail.Compose")))
        // triggerSource uses the component's short form: package com.example.mail and class
        // com.example.mail.Compose give "com.example.mail/.Compose".
        await { server.recordedActivity.firstOrNull { it["type"]?.jsonPrimitive?.content == "shareSuccess" && it["triggerSource"]?.jsonPrimitive?.content == "com.example.mail/.Compose" } }
    }

    @Test
    fun aSharedFileIsGrantedToTheAppsThatTakeIt() {
        val ctx = RuntimeEnvironment.getApplication()
        val chat = ComponentName("com.example.chat", "com.example.chat.Share")
        // Registering the activity with an image/jpeg SEND filter makes it the only app that
        // resolves the intent.
        shadowOf(ctx.packageManager).addActivityIfNotPresent(chat)
        shadowOf(ctx.packageManager).addIntentFilterForActivity(chat, IntentFilter(Intent.ACTION_SEND, "image/jpeg"))
        val granted = mutableListOf<String>()
        // The wrapper records target packages instead of granting, so the test can see who would
        // get access.
        val context = object : ContextWrapper(ctx) {
            override fun grantUriPermission(toPackage: String, uri: Uri, modeFlags: Int) { granted += toPackage }
        }
        val send = Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.example.files/page.jpg"))
        ShareIntentBuilder(context, send, null).launch()
        // Exactly one grant, to the one registered package.
        assertEquals(listOf("com.example.chat"), granted)
    }

    @Test
    fun customShareHandlingHandsTheShareToTheHost() {
        val story = openedStory()
        val shared = mutableListOf<String>()
        // Only onShareButtonTapped records anything; the other members are empty.
        Storyteller.storytellerDelegate = object : StorytellerDelegate {
            override fun onShareButtonTapped(text: String, title: String, url: String) { shared += listOf(text, title, url) }
            override fun onUserActivityOccurred(type: StorytellerUserActivity.EventType, data: StorytellerUserActivity) {}
            override fun categoryFollowActionTaken(category: StorytellerCategory, isFollowing: Boolean) {}
            override fun configureWebView(view: WebView, url: String?, favicon: Bitmap?) {}
            override fun getAd(adRequestInfo: StorytellerAdRequestInfo, onComplete: (StorytellerAd) -> Unit, onError: () -> Unit) {}
            override fun userNavigatedToApp(url: String) {}
            override fun bottomSheetScreen(urlProvider: () -> String?, onDismiss: () -> Unit): @Composable () -> Unit = {}
            override fun customScreenForCategory(): @Composable (StorytellerFollowableCategoryCustomScreen) -> Unit = {}
        }
        Storyteller.useCustomShareHandling = true
        try {
            story.storyViewModel.share(false)
            idle(200)
            // Entries are stored in text, title, url order, so index 1 is the title and index 0
            // the text.
            assertEquals("Match day: Red against Blue", shared[1])
            assertTrue(shared[0].startsWith("Match day: Red against Blue"))
            // With custom handling, no chooser may be started.
            assertNull(app.nextStartedActivity)
        } finally {
            // Storyteller's settings are static, so both are reset even when an assertion fails,
            // keeping other tests unaffected.
            Storyteller.useCustomShareHandling = false
            Storyteller.storytellerDelegate = null
        }
    }
}
