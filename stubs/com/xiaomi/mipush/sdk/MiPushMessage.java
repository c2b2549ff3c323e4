// Stand-in (skeleton): generated from the call sites.
package com.xiaomi.mipush.sdk;

public class MiPushMessage  {
    public String getContent() { return null; }
}
