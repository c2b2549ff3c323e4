// Stand-in for Xiaomi push's Logger: keeps the app's logger and sends the stand-in's log lines through it.
package com.xiaomi.mipush.sdk;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger  {
    private static volatile LoggerInterface logger;

    public static void setLogger(android.content.Context context, com.xiaomi.channel.commonutils.logger.LoggerInterface logger) {
        Logger.logger = logger;
    }

    static void log(String content) {
        LoggerInterface current = logger;
        if (current != null) current.log(content);
    }
}
