/*
 * Signals that a collection has loaded, and carries no state. Its parcel holds only a placeholder
 * int that the creator reads and discards, and unparcelling yields the shared instance.
 */
package com.torsano

import android.os.Parcel
import android.os.Parcelable

/**
 * Public API event representing status when collection is loaded.
 */
public class LoadedStatus : MediaLoadingEvent() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parc: Parcel, flags: Int) {
        parc.writeInt(1)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<LoadedStatus> = LoadedStatusParcelCreator()
        @JvmField
        public val instance: LoadedStatus = LoadedStatus()
    }

}
