// Stand-in for vivo push's PushConfig: the set-up options, of which the privacy-statement consent is required.
package com.vivo.push;

public class PushConfig  {
    private final boolean agreePrivacyStatement;

    private PushConfig(boolean agreePrivacyStatement) { this.agreePrivacyStatement = agreePrivacyStatement; }

    public boolean isAgreePrivacyStatement() { return agreePrivacyStatement; }

    public static class Builder {
        private boolean agreePrivacyStatement;
        public Builder agreePrivacyStatement(boolean b) { agreePrivacyStatement = b; return this; }
        public PushConfig build() { return new PushConfig(agreePrivacyStatement); }
    }
}
