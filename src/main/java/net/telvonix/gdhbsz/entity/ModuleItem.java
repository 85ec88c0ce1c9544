/*
 * Home-screen module entry built from an id, a name, an image resource id and a url. rtNum starts
 * at 3 and badgeCount at 0, while subModules and thumbnail stay null until set.
 */
package net.telvonix.gdhbsz.entity;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 首页模块
 */
public class ModuleItem {

    public String nodeId;
    public String nodeNam;
    public int imageId;
    public String url;
    public int badgeCount;
    public long rtNum = 3L;
    public String modId;
    public boolean isMenu;
    public List<ModuleItem> subModules;
    public Bitmap thumbnail;

    public ModuleItem(String nodeId, String nodeNam, int imageId, String url) {
        this.nodeId = nodeId;
        this.nodeNam = nodeNam;
        this.imageId = imageId;
        this.url = url;
    }
}
