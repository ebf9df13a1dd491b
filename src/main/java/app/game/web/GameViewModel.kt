package app.game.web

import app.base.viewmodel.BaseViewModel

/**
 * ViewModel
 */
class GameViewModel : BaseViewModel()
