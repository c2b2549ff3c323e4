// Stand-in for vivo push's IPushQueryActionListener: answers a query such as the registration id.
package com.vivo.push.listener;

public interface IPushQueryActionListener  {
    void onSuccess(String s);
    void onFail(Integer code);
}
