/*
 * Rebuilds a LoadingError by reading back the serialized StorytellerError that
 * LoadingError.writeToParcel wrote. Both sides must therefore keep the same single-field parcel
 * layout.
 */
package com.torsano

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.entities.StorytellerError

internal class LoadingErrorParcelCreator : Parcelable.Creator<LoadingError> {

    override fun createFromParcel(parc: Parcel): LoadingError {
        return LoadingError(parc.readSerializable() as StorytellerError)
    }

    override fun newArray(size: Int): Array<LoadingError?> {
        return Array(size, { null })
    }
}
