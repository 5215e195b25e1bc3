/*
 * Holds the fid and path from an avatar upload; only path can be read back.
 */
package org.zalbevik.suzhouculture.model;

public class AvatarUploadResult {
    private String fid;
    private String path;

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
