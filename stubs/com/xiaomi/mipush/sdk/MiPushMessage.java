// Stand-in for Xiaomi push's MiPushMessage: a pushed notification or message and its payload.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }

    @Override
    public String toString() {
        return "content={" + content + "}";
    }
}
