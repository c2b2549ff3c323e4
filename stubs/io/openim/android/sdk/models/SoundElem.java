// Stand-in for the OpenIM SDK model SoundElem: a plain data bean.
package io.openim.android.sdk.models;

public class SoundElem  {
    private String soundPath;
    public String getSoundPath() { return soundPath; }
    public void setSoundPath(String v) { this.soundPath = v; }
    private String sourceUrl;
    public String getSourceUrl() { return sourceUrl; }
    public void setSourceUrl(String v) { this.sourceUrl = v; }
    private long dataSize;
    public long getDataSize() { return dataSize; }
    public void setDataSize(long v) { this.dataSize = v; }
    private long duration;
    public long getDuration() { return duration; }
    public void setDuration(long v) { this.duration = v; }
}
