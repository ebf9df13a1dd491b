/*
 * Declares a view model that adds nothing to BaseViewModel.
 */
package app.login

import app.base.viewmodel.BaseViewModel

class LoginBaseTask : BaseViewModel()
