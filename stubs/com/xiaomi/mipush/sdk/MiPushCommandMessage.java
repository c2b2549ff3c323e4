// Stand-in (skeleton): generated from the call sites.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage  {
    public String getCommand() { return null; }
    public java.util.List<String> getCommandArguments() { return null; }
    public long getResultCode() { return 0; }
    public String getReason() { return null; }
}
