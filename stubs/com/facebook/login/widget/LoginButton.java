package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.List;

/** Stand-in for Facebook's login button (see com.facebook.FacebookSdk): a click reports the login as cancelled. */
public class LoginButton extends Button {
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Facebook");
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (callback != null) {
                    post(new Runnable() {
                        public void run() {
                            callback.onCancel();
                        }
                    });
                }
            }
        });
    }

    /**
     * Ignored; the real button asks for these permissions at login.
     */
    public void setReadPermissions(List<String> permissions) {
    }

    /**
     * callbackManager is ignored.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
