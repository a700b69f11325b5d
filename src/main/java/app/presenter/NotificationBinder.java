/*
 * Injects a VideoCacheManager into a NotificationReceiver by assigning its videoCacheImpl field
 * directly.
 */
package app.presenter;

import dao.VideoCacheManager;

import uz.turontelecom.garratix.core.base.NotificationReceiver;

public final class NotificationBinder {
    public static void bind(NotificationReceiver notificationReceiver, VideoCacheManager videoCacheManager) {
        notificationReceiver.videoCacheImpl = videoCacheManager;
    }
}
