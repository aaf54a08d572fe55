/*
 * Converts one decoded home item into the domain HomeItem and fills each missing optional field
 * with a fixed default.
 */
@file:Keep

package com.torsano.data.remote.model.home

import androidx.annotation.Keep
import com.torsano.domain.entities.home.HomeItem

/**
 * Each access builds a new HomeItem. An absent displayLimit becomes Int.MAX_VALUE. Absent text
 * fields become empty strings, except moreButtonTitle, which becomes "More".
 */
internal val HomeItemDto.toModel: HomeItem
    get() = HomeItem(
        homeType = type,
        sortOrder = sortOrder,
        itemId = data.id,
        type = data.videoType ?: VideoType.STORY,
        layout = data.layout ?: LayoutType.ROW,
        homeTileType = data.homeTileType ?: HomeTileType.RECTANGULAR,
        title = data.title ?: "",
        moreButtonTitle = data.moreButtonTitle ?: "More",
        categories = data.categories ?: emptyList(),
        displayLimit = data.displayLimit ?: Int.MAX_VALUE,
        collectionId = data.collection ?: "",
        size = data.size ?: ItemSize.REGULAR,
    )
