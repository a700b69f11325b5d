package app.password

/** The change-password screen as ChangePasswordPresenter sees it (ChangePasswordFragment). */
interface ChangePasswordView {
    fun showProgress()
    fun hideProgress()
    fun showError(msg: String)
    fun showResult(success: Boolean, msg: String)
}
