package com.stock.blackstock.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A comment under the post whose id is discussId; a null id lets Room assign the key.
 */
@Entity
data class CommitData(
    @PrimaryKey(autoGenerate = true) val id: Int?,
    val avatar: String,
    val nick: String,
    val time: String,
    val content: String,
    val discussId: Int
)
