/*
 * Wraps one of BigDataDbHelper's event tables, picked by event type, as a store of BigData rows
 * made of a time string and a data string. Rows are inserted one at a time, read back in full by
 * queryAll, and deleted by an exact match on time and data; the report success handlers use that
 * deletion to drop the records they were given. Every method is synchronized on the instance, so
 * calls on one EventTable run one at a time.
 */
package app.storage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteFullException
import android.util.Log
import bigdata.model.BigData
import bigdata.model.EventType
import app.install.DebugFlags

class EventTable(
    context: Context,
    eventType: EventType
) {

    var tableName: String? = null
    var database: SQLiteDatabase? = null

    init {
        val helper = BigDataDbHelper.get(context)
        database = helper.writableDatabase
        // Event types with no table, such as HEARTBEAT, leave tableName null, so insert and remove
        // do nothing and queryAll returns an empty list.
        tableName = when (eventType) {
            EventType.CLICK -> "click_data"
            EventType.PAGE -> "page_data"
            EventType.ERROR -> "error_data"
            EventType.CUSTOM -> "custom_data"
            EventType.EXPOSURE -> "exposure_data"
            else -> null
        }
    }

    @Synchronized
    fun insert(data: BigData) {
        try {
            val db = database ?: return
            val values = ContentValues().apply {
                put(BigDataDbHelper.COLUMN_TIME, data.time)
                put(BigDataDbHelper.COLUMN_DATA, data.data)
            }
            db.insertWithOnConflict(tableName ?: return, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        } catch (e: SQLiteFullException) {
            if (DebugFlags.enabled) {
                Log.e("BigDataSDK", "SD卡存储空间已满,无法写入")
            }
        }
    }

    @Synchronized
    fun queryAll(): List<BigData> {
        val result = mutableListOf<BigData>()
        val sql = "select * from ${tableName ?: return result}"
        var cursor = database?.rawQuery(sql, null)
        while (cursor != null && cursor.moveToNext()) {
            val time = cursor.getString(cursor.getColumnIndex(BigDataDbHelper.COLUMN_TIME))
            val dataStr = cursor.getString(cursor.getColumnIndex(BigDataDbHelper.COLUMN_DATA))
            result.add(BigData(time, dataStr))
        }
        cursor?.close()
        return result
    }

    @Synchronized
    fun remove(data: BigData) {
        try {
            val db = database ?: return
            // Deletes every row whose time and data both equal the record's, so identical
            // duplicate rows are removed together.
            db.delete(tableName ?: return, "${BigDataDbHelper.COLUMN_TIME}=? and ${BigDataDbHelper.COLUMN_DATA}=?", arrayOf(data.time, data.data))
        } catch (e: SQLiteFullException) {
            if (DebugFlags.enabled) {
                Log.e("BigDataSDK", "SD卡存储空间已满,无法写入")
            }
        }
    }

    @Synchronized
    fun removeAll(list: List<BigData>) {
        // Calling the synchronized remove from inside this synchronized method works because JVM
        // monitors are reentrant.
        for (item in list) {
            remove(item)
        }
    }
}
