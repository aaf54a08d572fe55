/*
 * Unparcels LoadedStatus by consuming the one int that writeToParcel writes and returning the
 * shared instance rather than building a new object.
 */
package com.torsano

import android.os.Parcel
import android.os.Parcelable

public class LoadedStatusParcelCreator : Parcelable.Creator<LoadedStatus> {
    override fun createFromParcel(parc: Parcel): LoadedStatus {
        parc.readInt()
        return LoadedStatus.instance
    }

    override fun newArray(size: Int): Array<LoadedStatus?> {
        return Array(size, { null })
    }
}
