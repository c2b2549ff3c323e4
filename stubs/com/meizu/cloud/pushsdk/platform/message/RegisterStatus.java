// Stand-in for Meizu push's RegisterStatus: the result of registering, carrying the push id.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus  {
    private String pushId;

    public String getPushId() { return pushId; }
    public void setPushId(String pushId) { this.pushId = pushId; }

    @Override
    public String toString() {
        return "RegisterStatus{pushId=" + pushId + "}";
    }
}
