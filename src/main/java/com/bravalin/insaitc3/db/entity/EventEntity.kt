/*
 * Defines the event table row, keyed by event_id and linked to a recording through record_id, and
 * makes it Parcelable so events can be passed in Android Parcels. writeToParcel and the Parcel
 * constructor form a pair that writes and reads fields in one fixed order, with isAfterRecording
 * carried as a byte. Fields without @ColumnInfo, such as audioPath and thumbnailPath, keep those
 * names as columns, and EventDao queries use them directly.
 */
package com.bravalin.insaitc3.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "event")
class EventEntity() : Parcelable {

    @PrimaryKey
    @ColumnInfo(name = "event_id")
    var eventId: String = ""

    @ColumnInfo(name = "record_id")
    var recordId: String = ""

    @ColumnInfo(name = "display_name")
    var displayName: String = ""

    var audioPath: String = ""

    var thumbnailPath: String = ""

    var point: Int = 0

    var duration: Long = 0

    var fileSize: Long = 0

    var isAfterRecording: Boolean = false

    var createdTime: Long = 0

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on
     * only one side shifts every later read. The string template turns readString's nullable
     * result into a non-null String, so a null becomes the text null.
     */
    constructor(parcel: Parcel) : this() {
        eventId = "${parcel.readString()}"
        recordId = "${parcel.readString()}"
        displayName = "${parcel.readString()}"
        point = parcel.readInt()
        duration = parcel.readLong()
        fileSize = parcel.readLong()
        audioPath = "${parcel.readString()}"
        isAfterRecording = parcel.readByte().toInt() != 0
        createdTime = parcel.readLong()
        thumbnailPath = "${parcel.readString()}"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eventId)
        parcel.writeString(recordId)
        parcel.writeString(displayName)
        parcel.writeInt(point)
        parcel.writeLong(duration)
        parcel.writeLong(fileSize)
        parcel.writeString(audioPath)
        // Writes 1 for true and 0 for false; the constructor treats any non-zero byte as true.
        parcel.writeByte(if (isAfterRecording) 1 else 0)
        parcel.writeLong(createdTime)
        parcel.writeString(thumbnailPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework finds it; newArray returns an array of nulls for
     * the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<EventEntity> {
        override fun createFromParcel(parcel: Parcel): EventEntity {
            return EventEntity(parcel)
        }

        override fun newArray(size: Int): Array<EventEntity?> {
            return arrayOfNulls(size)
        }
    }
}
