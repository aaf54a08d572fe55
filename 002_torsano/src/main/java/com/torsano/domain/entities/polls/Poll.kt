/*
 * Parcelable poll model with value equality. writeToParcel flattens the fields in a fixed order
 * that PollCreator reads back, and each answer is written inline by its own writeToParcel. equals
 * compares every field, and hashCode folds those same fields into one number.
 */
package com.torsano.domain.entities.polls

import android.os.Parcel
import android.os.Parcelable

public class Poll(
  public val pollId: String,
  public val engagementUnitId: String,
  public val answers: List<PollAnswer>,
  public val selectedAnswerId: String? = null,
  public val sideBySideLayout: Boolean = false,
  public val question: String = "",
  public val showVoteCount: Boolean = false
) : Parcelable {
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(this.pollId)
    dest.writeString(this.engagementUnitId)
    // The answer count is written before the answers so the reader knows how many to read.
    dest.writeInt(this.answers.size)
    this.answers.forEach { item -> item.writeToParcel(dest, flags) }
    // This may be null, and PollCreator reads it as nullable.
    dest.writeString(this.selectedAnswerId)
    // A Boolean is written as 1 or 0 because the value is stored as an int.
    dest.writeInt(if (this.sideBySideLayout) 1 else 0)
    dest.writeString(this.question)
    dest.writeInt(if (this.showVoteCount) 1 else 0)
  }

  override fun describeContents() = 0

  override fun toString(): String = "Poll(pollId=$pollId, engagementUnitId=$engagementUnitId, answers=$answers, selectedAnswerId=$selectedAnswerId, sideBySideLayout=$sideBySideLayout, question=$question, showVoteCount=$showVoteCount)"

  /**
   * Covers the same seven fields that equals compares, and a null selectedAnswerId adds 0.
   */
  override fun hashCode(): Int {
    val result = pollId.hashCode() * 31
    val result1 = (result + engagementUnitId.hashCode()) * 31
    val result2 = (result1 + answers.hashCode()) * 31
    val result3 = (result2 + (selectedAnswerId?.hashCode() ?: 0)) * 31
    val result4 = (result3 + sideBySideLayout.hashCode()) * 31
    val result5 = (result4 + question.hashCode()) * 31
    return result5 + showVoteCount.hashCode()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is Poll) return false
    if (pollId != other.pollId) return false
    if (engagementUnitId != other.engagementUnitId) return false
    if (answers != other.answers) return false
    if (selectedAnswerId != other.selectedAnswerId) return false
    if (sideBySideLayout != other.sideBySideLayout) return false
    if (question != other.question) return false
    if (showVoteCount != other.showVoteCount) return false

    return true
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<Poll> = PollCreator()

    /**
     * A placeholder poll with no answers, leaving every optional field at its default.
     */
    @JvmField
    public val EMPTY: Poll = Poll("", "0", listOf())
  }
}
