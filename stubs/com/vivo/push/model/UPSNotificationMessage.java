// Stand-in for vivo push's UPSNotificationMessage: a pushed notification (title, content).
package com.vivo.push.model;

import java.io.Serializable;

/**
 * Holds only a title and content, unlike vivo's class, which carries more fields.
 */
public class UPSNotificationMessage implements Serializable {
    private String title;
    private String content;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }

    @Override
    public String toString() {
        return "UPSNotificationMessage{title=" + title + ", content=" + content + "}";
    }
}
