/*
 * Room entity for a stored user, with one row per phone number.
 */
package com.stock.blackstock.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class User(
        var name: String,
        @PrimaryKey var phone: String,
        var pwd: String,
        var avatar : String = ""
)
