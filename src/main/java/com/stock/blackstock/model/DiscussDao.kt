package com.stock.blackstock.model

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface DiscussDao {
    @Query("SELECT * FROM discussdata")
    fun getAllUsers(): List<DiscussData>

    @Query("SELECT * FROM discussdata WHERE phone=:phone")
    fun getUserByPhone(phone: String): List<DiscussData>

    @Insert
    fun insert(vararg discuss: DiscussData)
}
