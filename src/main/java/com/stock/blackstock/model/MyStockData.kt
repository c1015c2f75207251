/*
 * Holds one saved stock row as a Room entity and lets it pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the five fields in the same
 * order, or values land in the wrong fields.
 */
package com.stock.blackstock.model

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class MyStockData (
        @PrimaryKey(autoGenerate = true) val myid: Int? = null,
        val bkname: String? = null,
        val updown: String? = null,
        val name:String? = null,
        val percent: String? = null
        ): Parcelable {
        /**
         * Reads fields back in the order writeToParcel wrote them. The id uses readValue, so a
         * null id from a row that was never saved stays null.
         */
        constructor(parcel: Parcel) : this(
                parcel.readValue(Int::class.java.classLoader) as? Int,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // writeValue is used for myid rather than writeInt, because writeInt cannot carry
                // a null.
                parcel.writeValue(myid)
                parcel.writeString(bkname)
                parcel.writeString(updown)
                parcel.writeString(name)
                parcel.writeString(percent)
        }

        override fun describeContents(): Int {
                return 0
        }

        override fun toString(): String {
                return "MyStockData(myid=$myid, bkname=$bkname, updown=$updown, name=$name, percent=$percent)"
        }

        /**
         * Android finds this object under the name CREATOR when it rebuilds a MyStockData from a
         * Parcel.
         */
        companion object CREATOR : Parcelable.Creator<MyStockData> {
                override fun createFromParcel(parcel: Parcel): MyStockData {
                        return MyStockData(parcel)
                }

                override fun newArray(size: Int): Array<MyStockData?> {
                        return arrayOfNulls(size)
                }
        }
}
