/*
 * Defines the Room database over six entity tables and hands out one shared instance of it for the
 * whole process. Callers reach each table through the DAO getters. getInstance builds the database
 * lazily on first use, and every later call returns that same object.
 */
package com.bravalin.insaitc3.db

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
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

@Database(
    entities = [RecordEntity::class, EventEntity::class, TacticalBoardEntity::class, CacheEntity::class, TagEntity::class, TagRelationEntity::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun recordDao(): RecordDao
    abstract fun eventDao(): EventDao
    abstract fun tacticalBoardDao(): TacticalBoardDao
    abstract fun tagDao(): TagDao
    abstract fun tagRelationDao(): TagRelationDao
    abstract fun cacheDao(): CacheDao

    companion object {
        private const val DATABASE_NAME = "insaitc3.db"

        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            // Double-checked locking: once the database is built, the first read skips the lock.
            // The second check, under the lock, stops two threads that both saw null from each
            // building a database. The context from the first call is the one used, and later
            // contexts are ignored.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context): AppDatabase {
            // allowMainThreadQueries lets DAO calls run on the main thread without Room throwing.
            // No migrations are added, so the schema is the one declared as version 1.
            return Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME)
                .allowMainThreadQueries()
                .addCallback(object : RoomDatabase.Callback() {
                    // Runs only when the database file is first created, not on every open; onOpen
                    // below does nothing beyond the default.
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        Log.e("", "db：onCreate")
                    }
                    override fun onOpen(db: SupportSQLiteDatabase) {
                        super.onOpen(db)
                    }
                })
                .build()
        }
    }
}
