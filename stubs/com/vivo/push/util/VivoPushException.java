// Stand-in for vivo push's VivoPushException: set-up refused.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException() {}

    public VivoPushException(String message) { super(message); }
}
