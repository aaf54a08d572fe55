/*
 * Unparcels EmptyStatus by reading and discarding the single int marker and returning the shared
 * instance instead of a new object.
 */
package com.torsano

import android.os.Parcel
import android.os.Parcelable

public class EmptyStatusParcelCreator : Parcelable.Creator<EmptyStatus> {
    override fun createFromParcel(parc: Parcel): EmptyStatus {
        parc.readInt()
        return EmptyStatus.instance
    }

    override fun newArray(size: Int): Array<EmptyStatus?> {
        return Array(size, { null })
    }
}
