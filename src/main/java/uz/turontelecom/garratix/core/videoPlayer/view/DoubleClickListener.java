/*
 * Click listener that separates single and double clicks by timing. A click within 250 ms of the
 * previous one fires onDoubleClick at once. Otherwise onSingleClick is posted 250 ms later and
 * fires only if no double click arrived in between.
 */
package uz.turontelecom.garratix.core.videoPlayer.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

abstract class DoubleClickListener implements View.OnClickListener {

    private boolean doubleClicked = false;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // Example: clicks at 0 and 200 ms give a double click, and the message posted at 0 ms then
        // sees doubleClicked true and skips onSingleClick.
        if (clickTime - lastClickTime <= 250) {
            // double click detected
            onDoubleClick();
            doubleClicked = true;
        } else {
            // single click detected
            doubleClicked = false;
            // here we make a delay
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (!doubleClicked) {
                        onSingleClick();
                    }
                }
            };
            Message message = new Message();
            handler.sendMessageDelayed(message, 250);
        }
        // Updated after both branches, so clicks at 0, 200 and 400 ms make the third a double
        // click against the second.
        lastClickTime = clickTime;
    }

    public abstract void onDoubleClick();
    public abstract void onSingleClick();
}
