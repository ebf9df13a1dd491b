/*
 * Merges user fields into the shared CommonInfoHolder.commonInfo. Each non-empty value replaces
 * the stored one, while empty or null values leave it as it was. New labels are appended to the
 * stored list.
 */
package app.report.init

import app.report.CommonInfoHolder

class UserInfoUpdateTask(
    private val userId: String?,
    private val userType: String?,
    private val userRegisterTime: String?,
    private val userRegisterVersion: String?,
    private val userLabels: List<String>?
) : () -> Unit {
    override fun invoke() {
        val userId = userId.orEmpty()
            val userType = userType.orEmpty()
            val userRegisterTime = userRegisterTime.orEmpty()
            val userRegisterVersion = userRegisterVersion.orEmpty()
            val userLabels = userLabels ?: mutableListOf()

            val commonInfoHolder = CommonInfoHolder.commonInfo

            val build = commonInfoHolder.toBuilder()

            if (userId.isNotEmpty()) {
                build.setUserId(userId)
            }
            if (userType.isNotEmpty()) {
                build.setUserType(userType)
            }
            if (userRegisterTime.isNotEmpty()) {
                build.setUserRegisterTime(userRegisterTime)
            }
            if (userRegisterVersion.isNotEmpty()) {
                build.setUserRegisterVersion(userRegisterVersion)
            }
            if (userLabels.isNotEmpty()) {
                // Labels are stored as one string such as "[a,b]"; brackets are stripped and the
                // rest is split on commas, so a label containing a comma or bracket does not come
                // back whole.
                val existingLabels = build.userLabels.replace("[", "").replace("]", "").split(",")
                    .filter { it.isNotEmpty() }.toMutableList()
                // Checked only against stored labels: stored "[a,b]" plus [b,c,c] gives
                // "[a,b,c,c]".
                val newLabels = userLabels.filterNot { it in existingLabels }
                existingLabels.addAll(newLabels)
                build.setUserLabels("[${existingLabels.joinToString(",")}]")
            }

            val commonInfo = build.build()

            CommonInfoHolder.commonInfo = commonInfo
    }
}
