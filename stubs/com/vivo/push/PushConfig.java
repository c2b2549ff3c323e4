// Stand-in (skeleton): generated from the call sites.
package com.vivo.push;

public class PushConfig  {
    public static class Builder { public Builder agreePrivacyStatement(boolean b) { return this; } public PushConfig build() { return null; } }
}
