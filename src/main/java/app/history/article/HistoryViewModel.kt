package app.history.article

import app.base.viewmodel.BaseViewModel

/**
 * 历史单列表视图模型.
 */
class HistoryViewModel : BaseViewModel() {
}
