/*
 * Rebuilds a PollAnswer by reading imageUri, voteCount, title and id in the order
 * PollAnswer.writeToParcel writes them.
 */
package com.torsano.domain.entities.polls

import android.os.Parcel
import android.os.Parcelable

public class PollAnswerCreator : Parcelable.Creator<PollAnswer> {
  public override fun createFromParcel(parcel: Parcel): PollAnswer = PollAnswer(parcel.readString()!!, parcel.readInt(), parcel.readString()!!, parcel.readString()!!)

  public override fun newArray(size: Int): Array<PollAnswer?> = kotlin.arrayOfNulls(size)
}
