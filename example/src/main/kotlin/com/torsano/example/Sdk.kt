/*
 * Every call the example host makes into the Storyteller SDK, through its public facade com.torsano.Storyteller and
 * its public list views and Compose entry points.
 */
package com.torsano.example

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.torsano.Storyteller
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.domain.entities.StorytellerError
import com.torsano.domain.entities.StorytellerUserInput
import com.torsano.ui.compose.StorytellerTileType
import com.torsano.ui.compose.components.cards.StorytellerCard
import com.torsano.ui.compose.components.cards.StorytellerCardDataModel
import com.torsano.ui.compose.components.cards.StorytellerCardState
import com.torsano.ui.compose.components.lists.row.StorytellerClipsRow
import com.torsano.ui.compose.components.lists.row.StorytellerRowState
import com.torsano.ui.compose.components.lists.row.StorytellerStoriesRow
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClips
import com.torsano.ui.compose.embedded.rememberStorytellerEmbeddedClipsState
import com.torsano.ui.list.StorytellerClipsRowView
import com.torsano.ui.list.StorytellerClipsView
import com.torsano.ui.list.StorytellerListView
import com.torsano.ui.list.StorytellerListViewDelegate
import com.torsano.ui.list.StorytellerStoriesRowView
import com.torsano.ui.list.StorytellerStoriesView
import com.torsano.ui.home.StorytellerHomeFragment
import com.torsano.ui.pager.StorytellerClipsFragment
import kotlinx.coroutines.launch

/**
 * Holds the list views and the Compose row and card states as process-wide state: lists fills them
 * and reload reloads them. The two row states and the card state are created once, so every lists
 * call reuses them.
 */
object Sdk {
    /**
     * Filled by lists and walked by reload; lists clears it first, so only the views from the
     * latest lists call get reloaded.
     */
    private val views = mutableListOf<StorytellerListView>()
    /**
     * Index 0 feeds the Compose stories row and index 1 the Compose clips row, and reload goes
     * through both.
     */
    private val composeRows = listOf(StorytellerRowState(), StorytellerRowState())
    private val card = StorytellerCardState()

    /**
     * The callback gets null on success. On failure it gets the error's message, or its toString
     * when the message is null. ExampleApplication turns null into "initialized".
     */
    fun initialize(apiKey: String, userId: String, done: (String?) -> Unit) = Storyteller.initialize(
        apiKey = apiKey,
        userInput = StorytellerUserInput(userId),
        onSuccess = { done(null) },
        onFailure = { done(it.message ?: it.toString()) },
    )

    /** The stories row (all stories), the clips row (collection clips-main), Compose rows (sports, clips-music) and a card (cards-main). */
    fun lists(activity: AppCompatActivity, log: (String) -> Unit): List<View> {
        // Builds one delegate per list, and each one reports through log under the given name. A
        // failed load with a null error logs "failed: null".
        fun delegate(name: String) = object : StorytellerListViewDelegate {
            override fun onDataLoadStarted() = log("$name: loading")
            // dataCount shows up in the log only when success is true.
            override fun onDataLoadComplete(success: Boolean, error: StorytellerError?, dataCount: Int) =
                log(if (success) "$name: $dataCount loaded" else "$name: failed: ${error?.message}")
            override fun onPlayerDismissed() = log("$name: player dismissed")
            override fun onTileTapped(tileType: StorytellerTileType) = log("$name: tapped ${tileType.id}")
        }
        // Turns dp into pixels for a full-width view. For example, 170 dp at density 2.75 gives
        // 467.5, which toInt truncates to 467 px.
        fun height(dp: Int) = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (dp * activity.resources.displayMetrics.density).toInt())
        // Without this clear, a second lists call would leave the old views in the list, and
        // reload would keep reloading them.
        views.clear()
        views += StorytellerStoriesRowView(activity).apply {
            delegate = delegate("Stories row")
            configuration = StorytellerStoriesView.ListConfiguration(categories = emptyList())
            layoutParams = height(170)
        }
        views += StorytellerClipsRowView(activity).apply {
            delegate = delegate("Clips row")
            configuration = StorytellerClipsView.ListConfiguration(collection = "clips-main")
            layoutParams = height(170)
        }
        // The Compose view is full width and takes the height its column needs: two fixed 170 dp
        // rows plus the card.
        val compose = ComposeView(activity).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            setContent {
                Column {
                    // The state index must match the one reload uses for this row, since the same
                    // state object carries the reload to the row.
                    StorytellerStoriesRow(Modifier.height(170.dp), composeRows[0],
                        StorytellerStoriesDataModel(categories = listOf("sports")), delegate("Compose stories"))
                    StorytellerClipsRow(Modifier.height(170.dp), composeRows[1],
                        StorytellerClipsDataModel(collection = "clips-music"), delegate("Compose clips"))
                    StorytellerCard(StorytellerCardDataModel("cards-main"), state = card)
                }
            }
        }
        // The two classic row views come first and the Compose view last; ExampleActivity adds
        // them to its column in that order.
        return views + compose
    }

    /**
     * ExampleActivity calls this only once initialization reports "initialized".
     */
    fun reload(activity: AppCompatActivity) {
        views.forEach { it.reloadData() }
        // The Compose row reloads run inside a coroutine in the activity's lifecycleScope, so they
        // are cancelled if the activity is destroyed first. The list views and the card reload
        // directly.
        activity.lifecycleScope.launch { composeRows.forEach { it.reloadData() } }
        card.reloadData()
    }

    /** The home screen home-main, over the example's screen until back. */
    fun home(activity: AppCompatActivity) = activity.supportFragmentManager.beginTransaction()
        .replace(android.R.id.content, StorytellerHomeFragment.create("home-main")).addToBackStack("home").commit()

    /** The Compose embedded clips of collection clips-music, over the example's screen until back. */
    fun embeddedClips(activity: AppCompatActivity) = activity.supportFragmentManager.beginTransaction()
        .replace(android.R.id.content, EmbeddedClips()).addToBackStack("clips").commit()

    /** The host's screen that places StorytellerEmbeddedClips. */
    class EmbeddedClips : Fragment() {
        // A ComposeView is built on every onCreateView, and the clips state is remembered inside
        // its composition.
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            ComposeView(requireContext()).apply {
                setContent {
                    val state = rememberStorytellerEmbeddedClipsState("clips-music", topLevelBack = false)
                    // Back on the clips' top level closes this screen (else the SDK finishes the activity).
                    state.setListener(object : StorytellerClipsFragment.Listener {
                        override fun onTopLevelBackPressed() = true.also { parentFragmentManager.popBackStack() }
                    })
                    StorytellerEmbeddedClips(state, Modifier.fillMaxSize())
                }
            }
    }

    /**
     * Routes one request to the matching Storyteller call and reports each failure through onError
     * as text.
     */
    fun open(activity: AppCompatActivity, what: String, arg: String, onError: (String) -> Unit) {
        val error: (StorytellerError) -> Unit = { onError(it.message ?: it.toString()) }
        // The id is everything before the first space, or the whole arg when it has no space.
        val id = arg.substringBefore(' ')
        // The second value is what follows the first space, or null when that part is blank. For
        // example, "abc xyz" gives id "abc" and second "xyz", while "abc" gives second null,
        // because substringAfter returns the empty default and ifBlank maps it to null.
        val second = arg.substringAfter(' ', "").ifBlank { null }
        // Deeplink passes the whole arg instead of the id, search ignores arg, and any other value
        // of what reports "unknown".
        when (what) {
            "story" -> Storyteller.openStory(activity, id, onError = error)
            "category" -> Storyteller.openCategory(activity, id, second, onError = error)
            "page" -> Storyteller.openPage(activity, id, onError = error)
            "story-external" -> Storyteller.openStoryByExternalId(activity, id, onError = error)
            "collection" -> Storyteller.openCollection(activity,
                Storyteller.StorytellerClipCollectionConfiguration(collectionId = id, clipId = second), onError = error)
            "collection-external" -> Storyteller.openCollectionByExternalId(activity, id, second, onError = error)
            "sheet" -> Storyteller.openSheet(activity, id, error)
            "search" -> if (Storyteller.isSearchEnabled()) Storyteller.openSearch(activity) else onError("search is disabled")
            "deeplink" -> Storyteller.openDeepLink(activity, arg, error)
            else -> onError("unknown")
        }
    }
}
