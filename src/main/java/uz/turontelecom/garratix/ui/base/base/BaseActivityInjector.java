/*
 * Static setters that write AppPreferences and HashUtil directly into a BaseActivity's
 * preferencesUtil and utils fields; each can be called on its own.
 */
package uz.turontelecom.garratix.ui.base.base;

import app.prefs.AppPreferences;

import app.ui2.HashUtil;

public final class BaseActivityInjector {

    public static void injectPreferencesUtil(BaseActivity activity, AppPreferences prefs) {
        activity.preferencesUtil = prefs;
    }

    public static void injectUtils(BaseActivity activity, HashUtil utils) {
        activity.utils = utils;
    }
}
