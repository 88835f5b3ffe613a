/*
 * Stand-in for the OneSignal push SDK, not OneSignal's code: push needs a device's Google services and
 * OneSignal's servers, which can't be had here. It holds only the members that MainActivity calls,
 * takes the start-up settings and registers nothing.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {
            // No push service to register with here.
        }
    }
}
