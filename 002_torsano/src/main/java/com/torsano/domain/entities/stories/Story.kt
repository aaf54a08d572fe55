/*
 * Story is a parcelable model of one story and its pages. The companion object builds an EMPTY
 * sentinel, and spacer and placeholder copies of it that are told apart only by markers in their
 * ids. The instance helpers test those markers, pick the first unread page from a shared read-page
 * cache, and work out where an ad sits. dbgName is computed once per construction, and again when
 * a Story is unparceled.
 */
package com.torsano.domain.entities.stories

import android.os.Parcelable
import androidx.annotation.Keep
import com.torsano.data.stories.UserStatusRepository
import com.torsano.data.stories.UserStatusCache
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
    val eyebrow: String? = null
) : Parcelable {
    /**
     * The check uses data-class equality over every constructor field, so a copy of EMPTY with any
     * changed field, such as a placeholder's id, falls through to the next branch.
     */
    @IgnoredOnParcel
    val dbgName: String =
        when {
            this == EMPTY -> "EMPTY"
            isPlaceholder() -> "PLACEHOLDER"
            else -> titles.shortDisplay
        }

    /**
     * Matching is a case-insensitive substring test on the id, so any id containing the prefix
     * counts, not only those made by SPACER.
     */
    fun isSpacer(): Boolean =
        this.id.contains("STORY_SPACER_", ignoreCase = true)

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
            adId = null,
            adIndex = null,
            isLive = false,
            isPinned = false,
            chipText = null,
            customLiveChipText = null,
            publishAt = null,
            sortOrder = null,
            isClip = false,
            showNew = false,
            metadata = emptyMap(),
            storyAdRelatedId = null,
            showTileTitle = true,
            eyebrow = null
        )

        // Each read makes a new UUID, so two spacers are never equal to each other.
        val SPACER: Story
            get() = EMPTY.copy(id = "STORY_SPACER_" + UUID.randomUUID())

        internal fun placeholders(count: Int): List<Story> =
            (0 until count).map { EMPTY.copy(id = "placeholder $it") }
    }

    fun isRead() = readStatus == ReadStatus.READ

    /**
     * The ids made by placeholders() are "placeholder 0" through "placeholder count-1", so
     * placeholders(2) gives two stories.
     */
    fun isPlaceholder() = id.contains("placeholder", ignoreCase = true)

    val pageIds: List<String>
        get() = pages.map { it.id }

    internal fun getPage(id: String) = pages.firstOrNull { it.id == id }

    /**
     * The data source must be a UserStatusCache, or the cast throws. The read ids are copied under
     * the cache's lock, so filtering runs on a stable snapshot. Example: with pages a, b, c and
     * only a read, the result is b. If all are read, the result falls back to a. With no pages, it
     * is null.
     */
    internal fun getFirstUnreadPage(statusRepo: UserStatusRepository): Page? {
        val statusCache = statusRepo as UserStatusCache
        val readPageIds = synchronized(statusCache) { statusCache.getReadPageIds() }
        return pages
            .filter { !readPageIds.contains(it.id) }
            .ifEmpty { pages }
            .firstOrNull()
    }

    val categoryNames: List<String>
        get() = categories.map { it.name }

    /**
     * For example, an ad with one page goes between stories, while an ad with three pages, or any
     * non-ad story, goes between pages.
     */
    val adPlacement: AdPlacement
        get() = if (isAd && pages.size == 1) {
            AdPlacement.BETWEEN_STORIES
        } else {
            AdPlacement.BETWEEN_PAGES
        }
}
