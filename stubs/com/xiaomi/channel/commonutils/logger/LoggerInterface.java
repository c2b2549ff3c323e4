// Stand-in (skeleton): generated from the call sites.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface  {
    void setTag(String tag);
    void log(String content, Throwable t);
    void log(String content);
}
