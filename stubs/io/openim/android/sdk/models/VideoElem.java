// Stand-in for the OpenIM SDK model VideoElem: a plain data bean.
package io.openim.android.sdk.models;

public class VideoElem  {
    private String videoPath;
    public String getVideoPath() { return videoPath; }
    public void setVideoPath(String v) { this.videoPath = v; }
    private String videoUUID;
    public String getVideoUUID() { return videoUUID; }
    public void setVideoUUID(String v) { this.videoUUID = v; }
    private String videoUrl;
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String v) { this.videoUrl = v; }
    private String videoType;
    public String getVideoType() { return videoType; }
    public void setVideoType(String v) { this.videoType = v; }
    private long videoSize;
    public long getVideoSize() { return videoSize; }
    public void setVideoSize(long v) { this.videoSize = v; }
    private long duration;
    public long getDuration() { return duration; }
    public void setDuration(long v) { this.duration = v; }
    private String snapshotPath;
    public String getSnapshotPath() { return snapshotPath; }
    public void setSnapshotPath(String v) { this.snapshotPath = v; }
    private String snapshotUUID;
    public String getSnapshotUUID() { return snapshotUUID; }
    public void setSnapshotUUID(String v) { this.snapshotUUID = v; }
    private long snapshotSize;
    public long getSnapshotSize() { return snapshotSize; }
    public void setSnapshotSize(long v) { this.snapshotSize = v; }
    private String snapshotUrl;
    public String getSnapshotUrl() { return snapshotUrl; }
    public void setSnapshotUrl(String v) { this.snapshotUrl = v; }
    private int snapshotWidth;
    public int getSnapshotWidth() { return snapshotWidth; }
    public void setSnapshotWidth(int v) { this.snapshotWidth = v; }
    private int snapshotHeight;
    public int getSnapshotHeight() { return snapshotHeight; }
    public void setSnapshotHeight(int v) { this.snapshotHeight = v; }
}
