// Stand-in (skeleton): generated from the call sites.
package com.vivo.push;

public interface IPushActionListener  {
    void onStateChanged(int state);
}
