/*
 * Room entity for one up/down record. A null id lets Room assign the key on insert.
 */
package com.stock.blackstock.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class UpDownData(
        @PrimaryKey(autoGenerate = true) val id: Int?,
        val name: String,
        val updown: String,
        val percent: String
)
