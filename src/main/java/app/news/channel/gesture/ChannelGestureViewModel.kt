/*
 * Declares a view model with no members beyond BaseViewModel.
 */
package app.news.channel.gesture

import app.base.viewmodel.BaseViewModel

class ChannelGestureViewModel : BaseViewModel()
