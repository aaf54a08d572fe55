/*
 * Represents one clip as held by the cache layer in a flat, immutable record. It carries an
 * internal id and an externalId, the display and media URLs, counts, actions and the owning
 * collectionId. As a data class it compares by value and offers copy for changed fields.
 */
package com.torsano.cliprefactoring.data.cache.model

import com.torsano.cliprefactoring.data.remote.response.clip.ThumbnailsModel
import com.torsano.domain.entities.Action
import com.torsano.remote.dtos.FollowableCategoryDto

internal data class ClipEntity(
  val id: String,
  val externalId: String,
  val title: String,
  val playcardUrl: String,
  val url: String,
  val followableCategories: List<FollowableCategoryDto>,
  val supportsNavigation: Boolean,
  val sortOrder: Int,
  val isLive: Boolean,
  val customLiveChipText: String?,
  val isViewed: Boolean,
  val thumbnails: ThumbnailsModel,
  val likeCount: Int,
  val shareCount: Int,
  val shareDeepLink: String,
  val subtitleUrl: String?,
  val primaryAction: Action?,
  val secondaryActions: List<Action>,
  val duration: Int?,
  val navigableCategories: List<String>,
  val metadata: Map<String, String>?,
  val collectionId: String,
  val eyebrow: String?
)
