// Stand-in for the photo selector's PhotoModel: one picked image file.
package com.photoselector.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {

    private final String originalPath;
    private boolean checked;

    public PhotoModel(String originalPath, boolean checked) {
        this.originalPath = originalPath;
        this.checked = checked;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
