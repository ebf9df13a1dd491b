/*
 * Declares a view model that adds nothing to BaseViewModel.
 */
package app.mycollect

import app.base.viewmodel.BaseViewModel

class ArticleCollectStateDefault : BaseViewModel()
