// Stand-in for OPPO (heytap) push's DataMessage: a pushed data message and its content.
package com.heytap.msp.push.mode;

public class DataMessage  {
    private String content;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }

    @Override
    public String toString() {
        return "DataMessage{content=" + content + "}";
    }
}
