package com.stock.blackstock.model

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A community post; a null id lets Room assign the key. Passed between screens as the "data" extra.
 */
@Entity
data class DiscussData(
    @PrimaryKey(autoGenerate = true) val id: Int?,
    val phone: String,
    val avatar: String,
    val nick: String,
    val time: String,
    val content: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(phone)
        parcel.writeString(avatar)
        parcel.writeString(nick)
        parcel.writeString(time)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DiscussData> {
        override fun createFromParcel(parcel: Parcel): DiscussData {
            return DiscussData(parcel)
        }

        override fun newArray(size: Int): Array<DiscussData?> {
            return arrayOfNulls(size)
        }
    }
}
