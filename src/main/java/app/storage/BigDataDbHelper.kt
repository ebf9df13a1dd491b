/*
 * Opens the SQLite database big_data_sdk at version 1. When the database is first created, it
 * makes five event tables of the same shape, one for each stored event kind, each with an
 * autoincrement _id and text time and data columns. EventTable gets the helper through
 * get(context) and works through its writable database.
 */
package app.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.memo.Memoizer
import app.util.CommonHelpers

class BigDataDbHelper private constructor(
    context: Context
) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    /**
     * Instances come only from get(context), which Memoizer backs with the private constructor.
     */
    companion object : Memoizer<BigDataDbHelper, Context>(::BigDataDbHelper) {
        private const val DATABASE_VERSION = 1
        private const val DATABASE_NAME = "big_data_sdk"
        const val COLUMN_TIME = "time"
        const val COLUMN_DATA = "data"
    }

    override fun onCreate(db: SQLiteDatabase?) {
        val tables = arrayOf("click_data", "page_data", "exposure_data", "error_data", "custom_data")
        for (tableName in tables) {
            val ddl = CommonHelpers.concatThreeStrings(
                "CREATE TABLE IF NOT EXISTS ",
                tableName,
                " (_id INTEGER PRIMARY KEY AUTOINCREMENT,${BigDataDbHelper.COLUMN_TIME} TEXT,${BigDataDbHelper.COLUMN_DATA} TEXT)"
            )
            db?.execSQL(ddl)
        }
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) { }
}
