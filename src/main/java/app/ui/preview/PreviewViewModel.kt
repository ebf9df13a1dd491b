/*
 * Declares no members of its own beyond what BaseViewModel provides.
 */
package app.ui.preview

import app.base.viewmodel.BaseViewModel

class PreviewViewModel : BaseViewModel()
