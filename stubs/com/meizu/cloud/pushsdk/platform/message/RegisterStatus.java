// Stand-in (skeleton): generated from the call sites.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus  {
    public String getPushId() { return null; }
}
