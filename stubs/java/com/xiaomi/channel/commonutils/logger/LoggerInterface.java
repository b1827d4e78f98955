// Stands in for the Xiaomi MiPush SDK: no push service here; registration never completes.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
