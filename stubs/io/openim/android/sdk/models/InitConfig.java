// Stand-in for the OpenIM SDK model InitConfig: the addresses and data directory the client is started with.
package io.openim.android.sdk.models;

public class InitConfig  {
    public InitConfig(String apiAddr, String wsAddr, String dataDir) { this.apiAddr = apiAddr; this.wsAddr = wsAddr; this.dataDir = dataDir; }
    public String apiAddr;
    public String wsAddr;
    public String dataDir;
    public boolean isLogStandardOutput;
    public int logLevel;
    public String logFilePath;
}
