/*
 * Room table row that can also be passed between Android components as a Parcel. The Parcel
 * constructor reads the fields in exactly the order that writeToParcel writes them, and CREATOR
 * hands that constructor to the framework.
 */
package com.stock.blackstock.model

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ZanShouData(
    @PrimaryKey(autoGenerate = false)
    val id: Int? = null,
    val phone: String,
    val zan: String,
    val sc: String
) : Parcelable {
    /**
     * Reads id as a nullable value, so a written null comes back as null. Each string is read with
     * !!, so a null string in the parcel throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(phone)
        parcel.writeString(zan)
        parcel.writeString(sc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ZanShouData> {
        override fun createFromParcel(parcel: Parcel): ZanShouData {
            return ZanShouData(parcel)
        }

        override fun newArray(size: Int): Array<ZanShouData?> {
            return arrayOfNulls(size)
        }
    }
}
