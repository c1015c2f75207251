package com.stock.blackstock.model

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Insert replaces a row with the same myid; delete matches rows by myid.
 */
@Dao
interface MyStockDao {
    @get:Query("SELECT * FROM MyStockData")
    val allMyStocks: List<MyStockData>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg stocks: MyStockData)

    @Delete
    fun delete(vararg stocks: MyStockData)
}
