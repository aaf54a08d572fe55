/*
 * Loading status that carries the StorytellerError which ended loading. Only the error is
 * parcelled, with writeSerializable, and CREATOR is the Creator Android reads it back with.
 */
package com.torsano

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.entities.StorytellerError

data class LoadingError internal constructor(val error: StorytellerError) : LoadingStatus() {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(error)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoadingError> = LoadingErrorCreator()
    }
}
