// Stand-in (skeleton): generated from the call sites.
package io.openim.android.sdk.models;

public class InitConfig  {
    public InitConfig(String apiAddr, String wsAddr, String dataDir) { }
    public boolean isLogStandardOutput;
    public int logLevel;
    public String logFilePath;
}
