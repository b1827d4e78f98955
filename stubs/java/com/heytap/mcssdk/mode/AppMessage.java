// Stands in for the OPPO HeyTap push SDK (com.heytap.mcssdk): push is never supported here.
package com.heytap.mcssdk.mode;

public class AppMessage {
    private String content;

    public String getContent() {
        return content;
    }
}
