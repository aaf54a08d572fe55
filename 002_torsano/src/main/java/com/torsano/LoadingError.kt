/*
 * Wraps a StorytellerError as a parcelable loading event whose parcel holds only the serialized
 * error.
 */
package com.torsano

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.entities.StorytellerError

/***
 * Public API event representing loading failure due to some error
 */
public data class LoadingError(val error: StorytellerError) : MediaLoadingEvent() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(error)
    }

    public companion object {
        /**
         * JvmField makes CREATOR a static field, which is where Android looks for it when
         * unparcelling.
         */
        @JvmField
        public val CREATOR: Parcelable.Creator<LoadingError> = LoadingErrorParcelCreator()
    }
}
