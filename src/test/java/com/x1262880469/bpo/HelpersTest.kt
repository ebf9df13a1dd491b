/*
 * Checks the preference and login helpers of r. Float and int values stored under sp_settings must
 * come back with their type. A key that was never written must return the given default. r.Y0 must
 * follow the token: true once it holds "abc" and false once it is empty.
 */
package com.x1262880469.bpo

import l0.w.r
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Rules of the helper bag l0.w.r that every screen rests on. */
@RunWith(AppTestRunner::class)
class HelpersTest {

    @Test
    fun preferencesKeepTheirTypeAndLoginStateFollowsTheToken() {
        r.y1("sp_settings", App.instance, "key_web_text_zoom", 1.5f)
        r.y1("sp_settings", App.instance, "key_tab_mode", 3)
        assertEquals(1.5f, r.A0("sp_settings", App.instance, "key_web_text_zoom", 1f))
        // The declared Int type makes the generic read return an Int, so the stored 3 compares
        // equal to 3.
        val tabMode: Int = r.A0("sp_settings", App.instance, "key_tab_mode", 1)
        assertEquals(3, tabMode)
        // missing was never written, so the default "none" must come back.
        assertEquals("none", r.A0("sp_settings", App.instance, "missing", "none"))

        r.y1("sp_token", App.instance, "token", "abc")
        assertTrue(r.Y0())
        r.y1("sp_token", App.instance, "token", "")
        assertFalse(r.Y0())
    }
}
