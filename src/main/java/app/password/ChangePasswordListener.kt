package app.password

import app.errors.ErrorCallback

/** What ChangePasswordInteractor reports to ChangePasswordPresenter: onSuccess, onError, onFailure. */
interface ChangePasswordListener : ErrorCallback
