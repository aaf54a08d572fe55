/*
 * Rebuilds a Parcel from bytes that Parcel.marshall produced, positioned at its start for reading.
 * The caller recycles it.
 */
package com.torsano.ui.common.utils

import android.os.Parcel

internal object ParcelUtils {
    fun obtain(bytes: ByteArray): Parcel {
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        parcel.setDataPosition(0)
        return parcel
    }
}
