/*
 * Wraps the six Room DAOs behind one shared repository that the app reaches through instance().
 * Most methods pass straight through to a single DAO call. The ones that do more are the keyword
 * search that merges records and events into FileEntity rows, the tag-based event search that can
 * fan out over every record, and a key-value cache. That cache stores any object as
 * Java-serialized bytes with an optional expiry time in seconds. The database is opened in init
 * through AppDatabase.getInstance, so BaseApp.context must be usable before the first instance()
 * call.
 */
package com.bravalin.insaitc3.db

import com.bravalin.insaitc3.bean.FileEntity
import com.bravalin.insaitc3.db.dao.CacheDao
import com.bravalin.insaitc3.db.dao.EventDao
import com.bravalin.insaitc3.db.dao.RecordDao
import com.bravalin.insaitc3.db.dao.TacticalBoardDao
import com.bravalin.insaitc3.db.dao.TagDao
import com.bravalin.insaitc3.db.dao.TagRelationDao
import com.bravalin.insaitc3.db.entity.CacheEntity
import com.bravalin.insaitc3.db.entity.EventEntity
import com.bravalin.insaitc3.db.entity.RecordEntity
import com.bravalin.insaitc3.db.entity.TacticalBoardEntity
import com.bravalin.insaitc3.db.entity.TagEntity
import com.bravalin.insaitc3.db.entity.TagRelationEntity
import com.bravalin.insaitlib.BaseApp
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class AppRepo {
    private val cacheDao: CacheDao
    private val eventDao: EventDao
    private val recordDao: RecordDao
    private val tacticalBoardDao: TacticalBoardDao
    private val tagDao: TagDao
    private val tagRelationDao: TagRelationDao

    /**
     * Each getInstance call after the first returns the same database, so all six DAOs come from
     * one AppDatabase.
     */
    init {
        cacheDao = AppDatabase.getInstance(BaseApp.context).cacheDao()
        eventDao = AppDatabase.getInstance(BaseApp.context).eventDao()
        recordDao = AppDatabase.getInstance(BaseApp.context).recordDao()
        tacticalBoardDao = AppDatabase.getInstance(BaseApp.context).tacticalBoardDao()
        tagDao = AppDatabase.getInstance(BaseApp.context).tagDao()
        tagRelationDao = AppDatabase.getInstance(BaseApp.context).tagRelationDao()
    }

    suspend fun fetchWithKeyword(keyword: String?): MutableList<FileEntity> {
        // The keyword, null included, goes unchanged to both DAO queries, and how null is matched
        // is left to them.
        val records: List<RecordEntity> = recordDao.getRecords(keyword)
        val events: List<EventEntity> = eventDao.getEvents(keyword)

        val files = mutableListOf<FileEntity>()
        // As the folder shows them: no main video once it is deleted
        records.filter { !it.isDeleteMainVideo }.mapTo(files) { FileEntity().apply { init(it) } }
        // Events are appended after the kept records, so the list holds records first and then
        // events, each group in DAO order.
        events.mapTo(files) { FileEntity().apply { init(it) } }
        return files
    }

    suspend fun saveTag(tag: TagEntity) {
        tagDao.saveTag(tag)
    }

    suspend fun fetchTag(tagId: String): TagEntity? {
        return tagDao.getTag(tagId)
    }

    suspend fun fetchTags(tagIds: List<String?>): List<TagEntity> {
        return tagDao.fetchTags(tagIds)
    }

    suspend fun fetchAllTags(): List<TagEntity> {
        return tagDao.fetchAllTags()
    }

    suspend fun fetchTagsByFileId(fileId: String): List<TagEntity> {
        return tagDao.fetchTagsByFileId(fileId)
    }

    suspend fun deleteTag(tagId: String) {
         tagDao.deleteTag(tagId)
    }

    suspend fun updateRecord(record: RecordEntity) {
        recordDao.saveRecord(record)
    }

    suspend fun fetchRecord(recordId: String): RecordEntity? {
        return recordDao.fetchRecord(recordId)
    }

    suspend fun fetchRecordIds(): MutableList<String> {
        return recordDao.fetchRecordIds()
    }

    suspend fun fetchRecords(): MutableList<RecordEntity> {
        return recordDao.fetchRecords()
    }

    suspend fun fetchRecords(pageIndex: Int, pageSize: Int): MutableList<RecordEntity> {
        // pageIndex counts from zero: pageIndex 2 with pageSize 20 gives offset 40, which skips
        // the first 40 rows of the DAO's ordering.
        val offset = pageIndex * pageSize
        return recordDao.fetchRecords(pageSize, offset)
    }

    suspend fun deleteRecord(recordId: String) {
        recordDao.deleteRecord(recordId)
    }

    suspend fun updateEvent(event: EventEntity): Long {
        return eventDao.saveEvent(event)
    }

    suspend fun fetchEvents(recordId: String, isCut: Boolean = true): MutableList<EventEntity> {
        // isCut defaults to true, which uses the DAO's fetchEventsWithoutEmpty query; passing
        // false returns fetchEvents for the record instead.
        if (isCut) {
            return eventDao.fetchEventsWithoutEmpty(recordId)
        }

        return eventDao.fetchEvents(recordId)
    }

    suspend fun fetchNewestEvents(count: Int): MutableList<EventEntity> {
        return eventDao.fetchNewestEvents(count)
    }

    suspend fun fetchEvent(eventId: String): EventEntity? {
        return eventDao.fetchEvent(eventId)
    }

    suspend fun deleteEvent(eventId: String): Int {
        return eventDao.deleteEvent(eventId)
    }

    suspend fun deleteAllEvents(recordId: String): Int {
        return eventDao.deleteAllEvent(recordId)
    }

    suspend fun fetchEvents(tags: List<TagEntity>, recordId: String? = null): MutableList<EventEntity> {
        // The DAO queries compare the tag names
        val names = tags.map { it.name }

        // With a record id, a single query answers the search.
        if (recordId != null) {
            return eventDao.fetchEventsByTagNames(names, recordId)
        }

        // The all-records query turns a picked tag without clips (or on a main video or board)
        // into a row of NULL event columns, which EventEntity cannot take; so each record is
        // asked with the record query, whose record_id test leaves those rows out.
        return recordDao.fetchRecordIds().flatMapTo(mutableListOf()) {
            // This path costs one query for the id list plus one per record, and the results are
            // grouped by record in the order fetchRecordIds returns the ids.
            eventDao.fetchEventsByTagNames(names, it)
        }
    }

    suspend fun saveTagRelation(relation: TagRelationEntity) {
        tagRelationDao.saveTagRelation(relation)
    }

    suspend fun fetchTagRelations(fileId: String): MutableList<TagRelationEntity> {
        return tagRelationDao.getTagRelations(fileId)
    }

    suspend fun deleteTagRelation(tagId: String, fileId: String) {
        tagRelationDao.deleteTagRelation(tagId, fileId)
    }

    suspend fun updateTactical(tacticalBoard: TacticalBoardEntity) {
        tacticalBoardDao.saveTacticalBoard(tacticalBoard)
    }

    suspend fun fetchTactical(imageId: String): TacticalBoardEntity? {
        return tacticalBoardDao.getTacticalBoard(imageId)
    }

    suspend fun fetchTactics(recordId: String): MutableList<TacticalBoardEntity> {
        return tacticalBoardDao.getTacticalBoards(recordId)
    }

    suspend fun deleteTactical(imageId: String) {
        tacticalBoardDao.deleteTacticalBoard(imageId)
    }

    suspend fun deleteAllTacticalBoard(recordId: String) {
        tacticalBoardDao.deleteAllTacticalBoard(recordId)
    }

    suspend fun deleteCache(key: String) {
        // The DAO's delete takes an entity, so one is built with only the key set and the other
        // fields left at their defaults.
        val cache = CacheEntity()
        cache.key = key
        cacheDao.deleteCache(cache)
    }

    @Throws(IOException::class)
    suspend fun <T> saveCache(key: String, body: T) {
        // A saveTime of 0 means the entry never expires.
        saveCache(key, body, 0)
    }

    @Throws(IOException::class)
    suspend fun <T> saveCache(key: String, body: T, saveTime: Int) {
        val cache = CacheEntity()
        cache.key= key
        // body is written with Java serialization, so it must be Serializable; otherwise
        // toByteArray throws NotSerializableException, which is an IOException.
        cache.data = toByteArray(body)
        // dead_line is an absolute time in epoch seconds, with 0 standing for no expiry: saveTime
        // 3600 saved when the clock reads 1,000,000 s gives 1,003,600.
        if (saveTime == 0) {
            cache.dead_line = 0
        } else {
            cache.dead_line = System.currentTimeMillis() / 1000 + saveTime
        }
        this.cacheDao.saveCache(cache)
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    suspend fun <T> getCache(key: String): T {
        val cache = cacheDao.getCache(key)
        val data = cache?.data
        // A missing row and a row without data both yield null cast to T, so the caller receives
        // null.
        if (cache == null || data == null) {
            return null as T
        } else if (cache.dead_line == 0L){
            return toObject(data) as T
        } else if (cache.dead_line > System.currentTimeMillis() / 1000) {
            return toObject(data) as T
        }

        return null as T
    }

    @Throws(IOException::class)
    private fun <T> toByteArray(body: T): ByteArray {
        val baos = ByteArrayOutputStream()
        // ObjectOutputStream writes a stream header first, so even a null body yields a non-empty
        // array. Closing the wrapper flushes it, and baos still holds the bytes afterwards.
        val oos = ObjectOutputStream(baos)
        oos.writeObject(body)
        oos.flush()
        oos.close()
        return baos.toByteArray()
    }

    // byte[] -> Object
    @Throws(IOException::class, ClassNotFoundException::class)
    private fun toObject(data: ByteArray): Any? {
        val bis = ByteArrayInputStream(data)
        val ois = ObjectInputStream(bis)
        // readObject rebuilds whatever type was stored. getCache then casts it unchecked to T, so
        // a type mismatch shows up only where the caller uses the value.
        val obj = ois.readObject()
        ois.close()
        return obj
    }

    companion object {
        @Volatile
        private var instance: AppRepo? = null

        @JvmStatic
        fun instance(): AppRepo {
            // Uses the same double-checked locking as AppDatabase.getInstance, so only one
            // AppRepo, and with it one set of DAOs, is created.
            return instance ?: synchronized(this) {
                instance ?: AppRepo().also { instance = it }
            }
        }
    }
}
