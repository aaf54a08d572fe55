/*
 * Identifies one user of a data source scope by UUID, so the handle can pass through a Parcel and
 * still match the one the manager holds.
 */
package com.torsano.data

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

/**
 * Identifies one holder of a data source scope. Equality and hash code are based on [id] only.
 */
class ScopeHandle(val name: String?, val id: UUID):
    Parcelable {
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return (other as? ScopeHandle)?.id == id
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A creator must read the name first and the id second to match this write order.
        dest.writeString(name)
        dest.writeSerializable(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "ScopeHandle(name=$name, id=$id)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScopeHandle> = UuidScopeCreator()
    }
}
