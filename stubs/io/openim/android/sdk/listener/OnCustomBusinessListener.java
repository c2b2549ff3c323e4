// Stand-in for the OpenIM SDK listener OnCustomBusinessListener: callbacks with empty default bodies.
package io.openim.android.sdk.listener;

public interface OnCustomBusinessListener  {
    default void onRecvCustomBusinessMessage(String s) {}
}
