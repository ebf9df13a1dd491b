/*
 * Declares an empty class whose companion object also has no members.
 */
package app.ui.text

class NotificationSettingsHelper {
    companion object
}
