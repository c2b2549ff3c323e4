// Stand-in for the OpenIM SDK model PictureElem: a plain data bean.
package io.openim.android.sdk.models;

public class PictureElem  {
    private String sourcePath;
    public String getSourcePath() { return sourcePath; }
    public void setSourcePath(String v) { this.sourcePath = v; }
    private io.openim.android.sdk.models.PictureInfo sourcePicture;
    public io.openim.android.sdk.models.PictureInfo getSourcePicture() { return sourcePicture; }
    public void setSourcePicture(io.openim.android.sdk.models.PictureInfo v) { this.sourcePicture = v; }
    private io.openim.android.sdk.models.PictureInfo bigPicture;
    public io.openim.android.sdk.models.PictureInfo getBigPicture() { return bigPicture; }
    public void setBigPicture(io.openim.android.sdk.models.PictureInfo v) { this.bigPicture = v; }
    private io.openim.android.sdk.models.PictureInfo snapshotPicture;
    public io.openim.android.sdk.models.PictureInfo getSnapshotPicture() { return snapshotPicture; }
    public void setSnapshotPicture(io.openim.android.sdk.models.PictureInfo v) { this.snapshotPicture = v; }
}
