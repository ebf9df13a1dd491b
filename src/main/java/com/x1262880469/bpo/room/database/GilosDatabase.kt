package com.x1262880469.bpo.room.database

import androidx.room.RoomDatabase as d

/**
 * Abstract database type; its base class and the empty companion carry no code of their own here.
 */
abstract class GilosDatabase : d() {
    companion object
}
