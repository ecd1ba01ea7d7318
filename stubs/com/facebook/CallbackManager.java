// Stand-in for the Facebook Android SDK's com.facebook.CallbackManager, written for this project
// (not the SDK's code).
package com.facebook;

import android.content.Intent;

/**
 * The app hands every activity result to this. The stand-in's login does not go through an
 * activity (LoginButton reports straight to its callback), so no result is ever Facebook's.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
