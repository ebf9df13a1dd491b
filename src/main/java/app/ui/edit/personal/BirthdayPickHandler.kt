/*
 * Turns a date picked in the dialog into epoch seconds, always shows it, and sends it only when it
 * differs from the stored birthday.
 */
package app.ui.edit.personal

import com.x1262880469.bpo.model.bean.UserInfo
import com.x1262880469.bpo.ui.edit.EditPersonalInfoActivity
import com.x1262880469.datepicker.date.DatePickerDialogFragment
import java.text.SimpleDateFormat
import java.util.Locale

class BirthdayPickHandler(
    private val activity: EditPersonalInfoActivity,
    private val userInfo: UserInfo,
) : DatePickerDialogFragment.OnDateChooseListener {
    override fun onDateSet(year: Int, month: Int, day: Int) {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Fields are joined without zero padding, e.g. 1990, 5, 3 gives "1990-5-3", which the
        // yyyy-MM-dd pattern still parses.
        val initDate = format.parse("$year-" + "$month-" + "$day")
        // birthday is kept in seconds since the epoch
        val dateTime = (initDate?.time ?: 0L) / 1000
        if (dateTime.toInt() != userInfo.birth) {
            activity.viewModel.asyncRequest(UpdateBirthdayCoroutine(dateTime.toInt()))
        }
        activity.showBirthday(dateTime.toInt())
    }
}
