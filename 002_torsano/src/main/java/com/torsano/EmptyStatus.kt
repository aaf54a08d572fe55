/*
 * Signals an empty collection as a stateless event. Its parcel carries just a placeholder int, and
 * unparcelling returns the shared instance.
 */
package com.torsano

import android.os.Parcel
import android.os.Parcelable

/**
 * Public API event representing empty collection
 */
public class EmptyStatus : MediaLoadingEvent() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parc: Parcel, flags: Int) {
        parc.writeInt(1)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<EmptyStatus> = EmptyStatusParcelCreator()
        @JvmField
        public val instance: EmptyStatus = EmptyStatus()
    }

}
