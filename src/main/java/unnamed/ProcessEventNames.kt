package unnamed

import app.report.HeartbeatManager

/**
 * The process callbacks of the two heartbeat strategies that follow the app's state, each pair in
 * the order ProcessObserver.register takes them (process to foreground, then to background):
 * ONLY_FOREGROUND beats while the app is in the foreground, ONLY_BACKGROUND while it is in the
 * background.
 */
object ProcessEventNames {
    /** ONLY_FOREGROUND, the app comes to the foreground: start beating. */
    val foregroundStart: () -> Unit = { HeartbeatManager.startHeartbeat() }

    /** ONLY_FOREGROUND, the app goes to the background: stop beating. */
    val foregroundStop: () -> Unit = { HeartbeatManager.stopHeartbeat() }

    /** ONLY_BACKGROUND, the app comes to the foreground: stop beating. */
    val backgroundStart: () -> Unit = { HeartbeatManager.stopHeartbeat() }

    /** ONLY_BACKGROUND, the app goes to the background: start beating. */
    val backgroundStop: () -> Unit = { HeartbeatManager.startHeartbeat() }
}
