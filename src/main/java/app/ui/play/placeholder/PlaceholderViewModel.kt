/*
 * Declares no members of its own beyond what BaseViewModel provides.
 */
package app.ui.play.placeholder

import app.base.viewmodel.BaseViewModel

class PlaceholderViewModel : BaseViewModel()
