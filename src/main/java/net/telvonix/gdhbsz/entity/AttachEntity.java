/*
 * Attachment record of ten public strings that can pass between Android components as a
 * Parcelable. writeToParcel and CREATOR handle all ten fields in one fixed order. toFileEntity
 * converts an attachment into the file-list record by copying the shared fields.
 */
package net.telvonix.gdhbsz.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AttachEntity implements Parcelable {
    public String fileno;
    public String filename;
    public String filetype;
    public String fileext;
    public String filesize;
    public String modifytime;
    public String uploadtime;
    public String ownername;
    public String ownerid;
    public String filepath;

    public String getFilename() {
        return filename;
    }

    /**
     * Copies only fileno, filename, filetype, fileext, filesize and modifytime. filepath,
     * uploadtime and the owner fields are dropped, and FileEntity's other fields stay null.
     */
    public FileEntity toFileEntity() {
        FileEntity entity = new FileEntity();
        entity.fileno = fileno;
        entity.filename = filename;
        entity.filetype = filetype;
        entity.fileext = fileext;
        entity.filesize = filesize;
        entity.modifytime = modifytime;
        return entity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileno);
        dest.writeString(filename);
        dest.writeString(filetype);
        dest.writeString(fileext);
        dest.writeString(filesize);
        dest.writeString(modifytime);
        // filepath is written before uploadtime, and createFromParcel reads them in that same
        // order. A parcel keeps no field names, so moving a write on one side without the matching
        // read shifts every later value.
        dest.writeString(filepath);
        dest.writeString(uploadtime);
        dest.writeString(ownername);
        dest.writeString(ownerid);
    }

    public static final Creator<AttachEntity> CREATOR = new Creator<AttachEntity>() {
        @Override
        public AttachEntity createFromParcel(Parcel in) {
            AttachEntity entity = new AttachEntity();
            entity.fileno = in.readString();
            entity.filename = in.readString();
            entity.filetype = in.readString();
            entity.fileext = in.readString();
            entity.filesize = in.readString();
            entity.modifytime = in.readString();
            entity.filepath = in.readString();
            entity.uploadtime = in.readString();
            entity.ownername = in.readString();
            entity.ownerid = in.readString();
            return entity;
        }

        @Override
        public AttachEntity[] newArray(int size) {
            return new AttachEntity[size];
        }
    };
}
