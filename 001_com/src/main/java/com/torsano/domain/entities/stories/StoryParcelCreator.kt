/*
 * Rebuilds a Story from a Parcel by reading its fields in a fixed order and passing them to the
 * Story constructor. A Parcel carries no field names, so the read order must match the order the
 * writer used. Any shift misreads every later value. Lists are read as a count followed by that
 * many items.
 */
package com.torsano.domain.entities.stories

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.thumbnails.Thumbnails
import com.torsano.remote.dtos.ReadStatus
import kotlinx.parcelize.parcelableCreator

class StoryParcelCreator : Parcelable.Creator<Story> {
    override fun newArray(size: Int): Array<Story?> = arrayOfNulls(size)

    override fun createFromParcel(parcel: Parcel): Story {
        val id = parcel.readString()!!
        val titles = parcelableCreator<StoryTitles>().createFromParcel(parcel)
        val name = parcel.readString()
        // Read status is stored as the enum constant name, so a null or unknown name throws here.
        val readStatus = ReadStatus.valueOf(parcel.readString()!!)
        val position = parcel.readInt()
        // Booleans are stored as ints, and any nonzero value reads as true.
        val uiSelected = parcel.readInt() != 0
        val publishedAt = parcel.readString()!!
        val thumbnails = Thumbnails.CREATOR.createFromParcel(parcel)
        // Reads a count, then that many Page records; a count of 2 consumes two Page records
        // before the tags count is read.
        val pages = parcel.readInt().let { pageCount ->
            val list = ArrayList<Page>(pageCount)
            for (i in 0 until pageCount) {
                list.add(Page.CREATOR.createFromParcel(parcel))
            }
            list
        }
        val tags = parcel.readInt().let { categoryCount ->
            val list = ArrayList<StorytellerCategory>(categoryCount)
            for (i in 0 until categoryCount) {
                list.add(StorytellerCategory.CREATOR.createFromParcel(parcel))
            }
            list
        }
        val favoritedAt = parcel.readString()
        // Nullable values are prefixed with a presence flag
        val selectedPageIndex = if (parcel.readInt() == 0) null else parcel.readInt()
        val uiFullscreen = parcel.readInt() != 0
        val uiEvent = parcel.readInt() != 0
        val githubUrl = parcel.readString()
        val androidURL = parcel.readString()
        val updatedAt = if (parcel.readInt() == 0) null else parcel.readLong()
        val durationMs = if (parcel.readInt() == 0) null else parcel.readInt()
        val durationEligible = parcel.readInt() != 0
        val durationFallback = parcel.readInt() != 0
        // A zero flag means no map. Otherwise an entry count follows, then key and value strings
        // in pairs, which the LinkedHashMap keeps in read order.
        val videoQualityMap = if (parcel.readInt() == 0) {
            null
        } else {
            val entryCount = parcel.readInt()
            val map = LinkedHashMap<String, String?>(entryCount)
            for (i in 0 until entryCount) {
                map.put(parcel.readString()!!, parcel.readString())
            }
            map
        }
        val xApiKey = parcel.readString()
        val requestApiKey = parcel.readInt() != 0
        val clickAction = parcel.readString()
        // Arguments are positional, so their order must match the Story constructor's parameter
        // order.
        return Story(
            id,
            titles,
            name,
            readStatus,
            position,
            uiSelected,
            publishedAt,
            thumbnails,
            pages,
            tags,
            favoritedAt,
            selectedPageIndex,
            uiFullscreen,
            uiEvent,
            githubUrl,
            androidURL,
            updatedAt,
            durationMs,
            durationEligible,
            durationFallback,
            videoQualityMap,
            xApiKey,
            requestApiKey,
            clickAction,
        )
    }
}
