// Stand-in (skeleton): generated from the call sites.
package io.openim.android.sdk.listener;

public interface OnCustomBusinessListener  {
    default void onRecvCustomBusinessMessage(String s) {}
}
