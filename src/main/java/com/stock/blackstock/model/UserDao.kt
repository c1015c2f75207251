/*
 * Room data access for User rows; phone is the primary key, so writes replace any row that shares
 * it.
 */
package com.stock.blackstock.model

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface UserDao {
    @Query("SELECT * FROM user")
    fun getAllUsers():List<User>

    @Query("SELECT * FROM user WHERE phone=:phone")
    fun getUserByPhone(phone:String):User?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg users:User)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(vararg users: User)

    @Delete
    fun delete(vararg users: User)
}
