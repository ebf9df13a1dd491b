/*
 * Declares a view model that adds nothing to BaseViewModel.
 */
package app.play.pager

import app.base.viewmodel.BaseViewModel

class PlayPagerHolder : BaseViewModel()
