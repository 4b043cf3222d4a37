// Stand-in for Xiaomi MiPush's logger interface (the MiPush SDK is not served by any registry).
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {

    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
