/*
 * Room access for event rows: upserts, lookups by event_id, per-record lists, keyword search, tag
 * filtering and deletes. Lists come back in ascending event_id order, and fetchNewestEvents in
 * descending order, so ordering follows how event ids sort as text. Tag filters join tag to
 * tag_relation_table to event, pairing each file_id with an event_id.
 */
package com.bravalin.insaitc3.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bravalin.insaitc3.db.entity.EventEntity

// 事件数据操作接口
@Dao
interface EventDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveEvent(event: EventEntity): Long

    @Query("SELECT * FROM `event` " + "WHERE event_id = :eventId")
    fun fetchEvent(eventId: String?): EventEntity?

    @Query("SELECT * FROM `event` " + "WHERE record_id = :recordId " +
            "ORDER BY event_id ASC")
    fun fetchEvents(recordId: String?): MutableList<EventEntity>

    // 根据record_id获取缩略图路径非空的事件
    @Query("SELECT * FROM `event` " + "WHERE record_id = :recordId AND thumbnailPath <> ''" +
            " ORDER BY event_id ASC")
    fun fetchEventsWithoutEmpty(recordId: String?): MutableList<EventEntity>

    @Query("SELECT * FROM `event` " +
            "ORDER BY event_id DESC LIMIT :limit")
    fun fetchNewestEvents(limit : Int) : MutableList<EventEntity>

    /**
     * An empty keyword matches every row because each pattern becomes '%%'; a null keyword makes
     * each pattern NULL, so nothing matches.
     */
    @Query("SELECT * FROM `event` " +
            "WHERE record_id  LIKE '%' || :keyword || '%' OR " +
            "display_name LIKE '%' || :keyword || '%' OR " +
            "audioPath LIKE '%' || :keyword || '%' " +
            "ORDER BY event_id ASC")
    fun getEvents(keyword: String?): List<EventEntity>

    /**
     * GROUP BY e.event_id keeps one row per event even when that event carries several of the
     * named tags.
     */
    @Query("SELECT * FROM `tag` t " +
            "LEFT JOIN `tag_relation_table` tr ON t.tag_id = tr.tag_id " +
            "LEFT JOIN `event` e ON tr.file_id = e.event_id " +
            "WHERE  t.name IN (:tagNames) " +
            "GROUP BY e.event_id")
    fun fetchEventsByTagNames(tagNames: List<String>): MutableList<EventEntity>

    @Query("SELECT * FROM `tag` t " +
            "LEFT JOIN `tag_relation_table` tr ON t.tag_id = tr.tag_id " +
            "LEFT JOIN `event` e ON tr.file_id = e.event_id " +
            "WHERE t.name IN (:tagNames) AND e.record_id = :recordId " +
            "GROUP BY e.event_id")
    /**
     * Same tag filter, narrowed to the events of one recording through e.record_id.
     */
    fun fetchEventsByTagNames(tagNames: List<String>, recordId: String): MutableList<EventEntity>

    @Query("DELETE FROM `event` " +
            "WHERE event_id = :eventId")
    fun deleteEvent(eventId: String?): Int

    @Query("DELETE FROM `event` " +
            "WHERE record_id = :recordId")
    fun deleteAllEvent(recordId: String?): Int

    @Query("DELETE FROM `event`")
    fun deleteAll(): Int
}
