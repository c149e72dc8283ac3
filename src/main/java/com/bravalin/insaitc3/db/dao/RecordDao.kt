/*
 * Room access for record rows: upserts, lookups by record_id, newest-first lists ordered by
 * start_time (whole or paged), keyword search, id listing and deletes.
 */
package com.bravalin.insaitc3.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bravalin.insaitc3.db.entity.RecordEntity

// 录像数据表操作接口
@Dao
interface RecordDao {

    /**
     * REPLACE means saving an existing record_id overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveRecord(entity: RecordEntity): Long

    @Query("SELECT * FROM `record` " + "WHERE record_id = :recordId")
    fun fetchRecord(recordId: String?): RecordEntity?

    @Query("SELECT * FROM `record`" + " ORDER BY start_time DESC")
    fun fetchRecords(): MutableList<RecordEntity>

    /**
     * Paged list: limit 20 with offset 40 skips the 40 newest records and returns the next 20.
     */
    @Query("SELECT * FROM `record`" + " ORDER BY start_time DESC LIMIT :limit OFFSET :offset")
    fun fetchRecords(limit: Int, offset: Int): MutableList<RecordEntity>

    @Query("SELECT * FROM `record` " +
            "WHERE record_name LIKE '%' || :keyword || '%' OR " +
            "record_id  LIKE '%' || :keyword || '%' " +
            "ORDER BY start_time DESC")
    /**
     * The keyword matches anywhere in record_name or record_id, and an empty keyword returns every
     * record.
     */
    fun getRecords(keyword: String?): List<RecordEntity>

    @Query("SELECT record_id FROM `record`")
    fun fetchRecordIds(): MutableList<String>

    @Query("DELETE FROM `record` " + "WHERE record_id = :recordId")
    fun deleteRecord(recordId: String?): Int

    @Query("DELETE FROM `record`")
    fun deleteAll(): Int
}
