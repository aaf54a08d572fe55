/*
 * Rebuilds an Action from a Parcel by reading its fields in one fixed order, which must match the
 * order in which they were written.
 */
package com.torsano.domain.entities

import android.os.Parcel
import android.os.Parcelable

import com.torsano.domain.settings.entities.ActionType
import com.torsano.ui.bottomsheet.SheetHeight

internal class ActionCreator : Parcelable.Creator<Action> {
    override fun newArray(size: Int): Array<Action?> = arrayOfNulls(size)

    /**
     * Reads marked with !! throw if a null string is found. Type and sheet height come back as
     * enum names through valueOf, which throws on an unknown name. isPrimaryAction is true for any
     * nonzero int.
     */
    override fun createFromParcel(parcel: Parcel): Action {
        return Action(
            id = parcel.readString(),
            type = ActionType.valueOf(parcel.readString()!!),
            url = parcel.readString(),
            text = parcel.readString(),
            playStoreBundleId = parcel.readString(),
            sheetId = parcel.readString(),
            sheetHeight = if (parcel.readInt() == 0) {
                // A leading int flags whether a sheet height follows; 0 means none, so no string
                // is read.
                null
            } else {
                SheetHeight.valueOf(parcel.readString()!!)
            },
            sheetTitle = parcel.readString(),
            storyId = parcel.readString(),
            storyCategoryId = parcel.readString(),
            clipId = parcel.readString(),
            clipCollectionId = parcel.readString(),
            isPrimaryAction = parcel.readInt() != 0,
        )
    }
}
