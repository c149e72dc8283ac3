package com.bravalin.insaitc3.db.entity

class CacheEntity {
    /**
     * getCache matches on this value. Saving the same key replaces the row.
     */
    var key: String = ""
    var dead_line: Long = 0
    var data: ByteArray? = null
}
