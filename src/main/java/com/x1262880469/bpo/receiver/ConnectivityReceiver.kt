/*
 * Passes the context of every broadcast it receives on to r.t1, ignoring the intent itself.
 */
package com.x1262880469.bpo.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import l0.w.r

class ConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        r.t1(context)
    }
}
