/*
 * Restores the AppScope singleton from a parcel, always returning the same object.
 */
package com.torsano.data

import android.os.Parcel
import android.os.Parcelable

class AppScopeCreator : Parcelable.Creator<AppScope> {
    override fun createFromParcel(parcel: Parcel): AppScope {
        // Consumes the int written for this scope so the parcel position stays aligned; its value
        // is ignored.
        parcel.readInt()
        return AppScope
    }

    override fun newArray(size: Int): Array<AppScope?> = arrayOfNulls(size)
}
