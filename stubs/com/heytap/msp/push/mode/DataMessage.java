// Stand-in (skeleton): generated from the call sites.
package com.heytap.msp.push.mode;

public class DataMessage  {
    public String getContent() { return null; }
}
