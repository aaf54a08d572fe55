/*
 * Serializable set of poll kinds, one constant per variant.
 */
package com.torsano.domain.entities.polls

import kotlinx.serialization.Serializable

@Serializable
public enum class PollType {
  VOTE_BEFORE,
  SBS,
  LEADERBOARD,
  EMOJI_TEXT
}
