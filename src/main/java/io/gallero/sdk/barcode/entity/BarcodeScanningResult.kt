/*
 * Parcels the items as a typed list, each written through its own writeToParcel and read back in
 * the same order through BarcodeItem.CREATOR.
 */
package io.gallero.sdk.barcode.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * The barcodes a scanner screen returns; travels in the result Intent under "rtuResult".
 */
data class BarcodeScanningResult(val barcodeItems: List<BarcodeItem>) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(barcodeItems)
    }

    companion object CREATOR : Parcelable.Creator<BarcodeScanningResult> {
        /**
         * The !! turns a list that was written as null into an exception.
         */
        override fun createFromParcel(source: Parcel) =
            BarcodeScanningResult(source.createTypedArrayList(BarcodeItem.CREATOR)!!)

        override fun newArray(size: Int) = arrayOfNulls<BarcodeScanningResult>(size)
    }
}
