package com.facebook;

/** Stand-in for Facebook's error (see FacebookSdk). */
public class FacebookException extends RuntimeException {
}
