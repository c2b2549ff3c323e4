// Stand-in (skeleton): generated from the call sites.
package com.vivo.push.listener;

public interface IPushQueryActionListener  {
    void onSuccess(String s);
    void onFail(Integer code);
}
