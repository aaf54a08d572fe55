package com.torsano.domain.entities.stories

import android.os.Parcelable
import androidx.annotation.Keep
import com.torsano.data.stories.InMemoryStoriesDataSource
import com.torsano.data.stories.StoriesDataSource
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.thumbnails.Thumbnails
import com.torsano.domain.usecases.analytics.AdPlacement
import com.torsano.remote.dtos.ReadStatus
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.util.UUID

@Keep
@Parcelize
data class Story(
    val id: String,
    val titles: StoryTitles,
    val profilePictureUri: String,
    val readStatus: ReadStatus,
    val pageCount: Int,
    val isAd: Boolean = false,
    val timestamp: String = "",
    val thumbnails: Thumbnails,
    var pages: List<Page>,
    val categories: List<StorytellerCategory>,
    val adId: String? = null,
    val adIndex: Int? = null,
    val isLive: Boolean,
    val isPinned: Boolean,
    val chipText: String?,
    val customLiveChipText: String? = null,
    val publishAt: Long?,
    val sortOrder: Int?,
    val isClip: Boolean,
    val showNew: Boolean,
    val metadata: Map<String, String>?,
    val storyAdRelatedId: String? = null,
    val showTileTitle: Boolean = true,
    val eyebrow: String? = null,
) : Parcelable {

    val isSpacer: Boolean
        get() = id.contains("STORY_SPACER_", ignoreCase = true)

    val isRead: Boolean
        get() = readStatus == ReadStatus.READ

    val isPlaceholder: Boolean
        get() = id.contains("placeholder", ignoreCase = true)

    val pageIds: List<String>
        get() = pages.map { it.id }

    val categoryNames: List<String>
        get() = categories.map { it.name }

    val adPlacement: AdPlacement
        get() = if (isAd and (pages.size == 1)) AdPlacement.BETWEEN_STORIES else AdPlacement.BETWEEN_PAGES

    internal fun getPage(id: String): Page? = pages.find { it.id == id }

    // Falls back to the first page when every page has already been read
    internal fun getFirstUnreadPage(statusRepo: StoriesDataSource): Page? {
        val inMemoryRepo: InMemoryStoriesDataSource = statusRepo as InMemoryStoriesDataSource
        val readIds = synchronized(inMemoryRepo) { inMemoryRepo.readPageIds.toSet() }
        val unreadPages: List<Page> = pages.filter { !readIds.contains(it.id) }
        return if (unreadPages.isEmpty()) pages.firstOrNull() else unreadPages.firstOrNull()
    }

    @IgnoredOnParcel
    val dbgName: String = when {
        this == EMPTY -> "EMPTY"
        isPlaceholder -> "PLACEHOLDER"
        else -> titles.shortDisplay
    }

    @Keep
    companion object {
        val EMPTY: Story = Story(
            id = UUID.randomUUID().toString(),
            titles = StoryTitles.EMPTY,
            profilePictureUri = "",
            readStatus = ReadStatus.UNREAD,
            pageCount = 0,
            isAd = false,
            timestamp = "",
            thumbnails = Thumbnails.EMPTY,
            pages = emptyList(),
            categories = emptyList(),
            isLive = false,
            isPinned = false,
            chipText = null,
            customLiveChipText = null,
            publishAt = null,
            sortOrder = null,
            isClip = false,
            showNew = false,
            metadata = emptyMap(),
            storyAdRelatedId = null
        )

        val SPACER: Story get() = EMPTY.copy(id = "STORY_SPACER_${UUID.randomUUID()}")

        internal fun placeholders(count: Int): List<Story> {
            return (0 until count).map { index -> EMPTY.copy(id = "placeholder $index") }
        }
    }
}
