package com.facebook;

import android.content.Intent;

/** Stand-in for Facebook's activity-result router (see FacebookSdk): no Facebook activity ever answers. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
