package com.torsano.data

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

class UuidScopeCreator : Parcelable.Creator<ScopeHandle> {
    override fun createFromParcel(parcel: Parcel) = ScopeHandle(
        parcel.readString()!!,
        parcel.readSerializable() as UUID
    )

    override fun newArray(size: Int): Array<ScopeHandle?> = arrayOfNulls(size)
}
