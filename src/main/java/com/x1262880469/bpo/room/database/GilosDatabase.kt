package com.x1262880469.bpo.room.database

import l0.t.d

/**
 * Abstract database type; its base class and the empty companion carry no code of their own here.
 */
abstract class GilosDatabase : d() {
    companion object
}
