/*
 * Rebuilds a Poll from a parcel by reading fields in exactly the order Poll.writeToParcel writes
 * them, so any change on one side must be mirrored on the other.
 */
package com.torsano.domain.entities.polls

import android.os.Parcel
import android.os.Parcelable

public class PollCreator : Parcelable.Creator<Poll> {
  public override fun createFromParcel(parcel: Parcel): Poll {
    val pollId = parcel.readString()!!
    val engagementUnitId = parcel.readString()!!
    val length = parcel.readInt()
    val answersArr = ArrayList<PollAnswer>(length)
    // Reads as many answers as the count says; a count of zero leaves the list empty.
    for (i in 0..length-1) {
        answersArr.add(PollAnswer.CREATOR.createFromParcel(parcel))
    }
    // Read without a non-null assertion because the writer may store null here.
    val selectedAnswerId = parcel.readString()
    // The int is read as a Boolean: any nonzero value means true, and it fills sideBySideLayout.
    val pollShouldRenderAnswersCompactly = parcel.readInt() != 0
    val question = parcel.readString()!!
    val showVoteCount = parcel.readInt() != 0
    return Poll(pollId, engagementUnitId, answersArr, selectedAnswerId, pollShouldRenderAnswersCompactly, question, showVoteCount)
  }

  public override fun newArray(size: Int): Array<Poll?> = kotlin.arrayOfNulls(size)
}
