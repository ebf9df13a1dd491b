/*
 * Abstract Room database base with an empty companion object and no members.
 */
package com.x1262880469.bpo.room.database

import androidx.room.RoomDatabase

abstract class GilosDatabase : RoomDatabase() {
    companion object
}
