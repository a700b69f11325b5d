package app.editinfo

import app.errors2.ErrorListener

/**
 * What EditInfoInteractor (profile name edit) reports to EditInfoPresenter: onInfo, onWarning, and
 * the errors that app.errors2.ErrorResponseMapper hands on (onError, onServerError).
 */
interface EditInfoListener : ErrorListener
