/*
 * Room access for the cache table: saving replaces any row with the same key, lookup by key
 * returns null when absent, and delete matches by key.
 */
package com.bravalin.insaitc3.db.dao

import androidx.room.Delete
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bravalin.insaitc3.db.entity.CacheEntity

@Dao
interface CacheDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveCache(cache: CacheEntity): Long

    @Query("SELECT * FROM `cache` " + "WHERE key = :key")
    fun getCache(key: String?): CacheEntity?

    @Delete
    fun deleteCache(cache: CacheEntity): Int
}
