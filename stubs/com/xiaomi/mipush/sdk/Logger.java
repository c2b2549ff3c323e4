// Stand-in (skeleton): generated from the call sites.
package com.xiaomi.mipush.sdk;

public class Logger  {
    public static void setLogger(android.content.Context context, com.xiaomi.channel.commonutils.logger.LoggerInterface logger) {}
}
