package app.editinfo

/**
 * The edit-info screen as EditInfoPresenter sees it. EditInfoFragment implements the first group;
 * the presenter's calls (second group) reach those methods.
 */
interface EditInfoView {
    fun onEditSuccess(name: String)
    fun showError(message: String?)
    fun showLoading()
    fun hideLoading()
    fun showNoConnection()

    fun showProgress() = showLoading()
    fun hideProgress() = hideLoading()
    /** The interactor reports a saved name through onInfo with the server's message. */
    fun showMessage(message: String) = onEditSuccess(message)
    fun showNetworkError() = showNoConnection()
    fun showServerError(message: String?) = showError(message)
}
