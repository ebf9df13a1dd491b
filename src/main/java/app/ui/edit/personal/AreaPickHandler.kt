/*
 * Shows a picked area on the edit screen and queues an UpdateAddressCoroutine when its id differs
 * from the current area or no area is set.
 */
package app.ui.edit.personal

import com.x1262880469.bpo.model.bean.Area
import com.x1262880469.bpo.ui.edit.EditPersonalInfoActivity

class AreaPickHandler(
    private val activity: EditPersonalInfoActivity,
    private val area: Area?,
) : (Area) -> Unit {
    override fun invoke(selected: Area) {
        activity.showArea(selected)
        val id = selected.id
        if ((area == null || id != area.id)) {
            activity.viewModel.asyncRequest(
                UpdateAddressCoroutine(
                    area = selected
                )
            )
        }
    }
}
