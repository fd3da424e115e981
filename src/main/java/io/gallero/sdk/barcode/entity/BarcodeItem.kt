package io.gallero.sdk.barcode.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One decoded barcode: its text, its symbology and, when the text is a known structured content,
 * that content's format.
 */
data class BarcodeItem(
    val text: String,
    val barcodeFormat: BarcodeFormat,
    val parsedDocumentFormat: BarcodeDocumentFormat? = null,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(barcodeFormat.name)
        dest.writeString(parsedDocumentFormat?.name)
    }

    companion object CREATOR : Parcelable.Creator<BarcodeItem> {
        override fun createFromParcel(source: Parcel) = BarcodeItem(
            source.readString()!!,
            BarcodeFormat.valueOf(source.readString()!!),
            source.readString()?.let { BarcodeDocumentFormat.valueOf(it) }
        )

        override fun newArray(size: Int) = arrayOfNulls<BarcodeItem>(size)
    }
}
