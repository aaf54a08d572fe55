/*
 * Parcelable answer option for a poll, holding an image, a vote count, a title and an id. It
 * compares field by field so that Poll's list equality and hashing behave by value.
 */
package com.torsano.domain.entities.polls

import android.os.Parcel
import android.os.Parcelable

public class PollAnswer(
  public val imageUri: String,
  public val voteCount: Int,
  public val title: String,
  public val id: String
) : Parcelable {
  /**
   * The write order must match what PollAnswerCreator reads, because Poll embeds answers inline
   * and a mismatch would shift every later field in the parcel.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(this.imageUri)
    dest.writeInt(this.voteCount)
    dest.writeString(this.title)
    dest.writeString(this.id)
  }

  override fun describeContents() = 0

  override fun toString(): String = "PollAnswer(imageUri=$imageUri, voteCount=$voteCount, title=$title, id=$id)"

  /**
   * Folds in all four fields that equals checks, so answers that compare equal also hash alike.
   */
  override fun hashCode(): Int {
    val result = imageUri.hashCode() * 31
    val result1 = (result + voteCount.hashCode()) * 31
    val result2 = (result1 + title.hashCode()) * 31
    return result2 + id.hashCode()
  }

  /**
   * Compares the same four fields that hashCode uses, so Poll's answers comparison works by value.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is PollAnswer) return false
    if (imageUri != other.imageUri) return false
    if (voteCount != other.voteCount) return false
    if (title != other.title) return false
    if (id != other.id) return false

    return true
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<PollAnswer> = PollAnswerCreator()
  }
}
