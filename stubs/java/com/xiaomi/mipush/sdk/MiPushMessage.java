// Stands in for the Xiaomi MiPush SDK: no push service here; registration never completes.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;
    private String topic;
    private String alias;

    public String getContent() { return content; }

    public String getTopic() { return topic; }

    public String getAlias() { return alias; }
}
