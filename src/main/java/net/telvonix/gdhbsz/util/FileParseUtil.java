/*
 * Builds file and attachment entities, either from a server JSON page of file rows or from local
 * photos chosen in the photo picker. It also supplies the fixed set of top-level folders with
 * negative ids. getfileext and FileUtil's size and time formatting supply the derived fields of
 * local attachments.
 */
package net.telvonix.gdhbsz.util;

import com.photoselector.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.telvonix.gdhbsz.entity.AttachEntity;
import net.telvonix.gdhbsz.entity.FileEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileParseUtil {

    /**
     * Reads the row array "rows" into FileEntity objects. A JSONException, from a missing key or a
     * wrong type, is caught, so the list returned holds only the rows parsed before the failure.
     */
    public static ArrayList<FileEntity> parseJsonToFileList(JSONObject jsonObject) {
        ArrayList<FileEntity> list = new ArrayList<FileEntity>();
        try {
            // getString throws if "rowLength" is absent, which leaves the list empty.
            String length = jsonObject.getString("rowLength");
            if (length == null && length.equals("") && length.equals("0")) {
                list = null;
            } else {
                JSONArray jsonArray = jsonObject.getJSONArray("rows");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempobj = jsonArray.getJSONObject(i);
                    FileEntity fileEntity = new FileEntity();
                    // These five keys are required. A row missing any of them stops parsing at
                    // that row.
                    fileEntity.fileno = tempobj.getString("fileno");
                    fileEntity.filename = tempobj.getString("filename");
                    fileEntity.filetype = tempobj.getString("filetype");
                    fileEntity.fileext = tempobj.getString("fileext");
                    fileEntity.filesize = tempobj.getString("filesize");
                    if (tempobj.has("modifytime")) fileEntity.modifytime = tempobj.getString("modifytime");
                    else fileEntity.modifytime = "2015-11-19 12:12:12";
                    if (tempobj.has("shared")) fileEntity.shared = tempobj.getString("shared");
                    if (tempobj.has("mark")) fileEntity.mark = tempobj.getString("mark");
                    if (tempobj.has("shortcut")) fileEntity.shortcut = tempobj.getString("shortcut");
                    if (tempobj.has("coordination")) fileEntity.coordination = tempobj.getString("coordination");
                    if (tempobj.has("permission")) fileEntity.permission = tempobj.getString("permission");
                    if (tempobj.has("owner")) fileEntity.owner = tempobj.getString("owner");
                    if (tempobj.has("path")) fileEntity.pathno = tempobj.getString("path");
                    list.add(fileEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns five root folders in a fixed order, each of type "folder" and not shared.
     */
    public static ArrayList<FileEntity> getMainFolder() {
        ArrayList<FileEntity> list = new ArrayList<FileEntity>();
        String[] foldernameArray = new String[]{"工作云", "收藏", "分享", "文档协作", "项目文档"};
        // The negative ids keep these virtual roots apart from server file numbers. The two arrays
        // must stay the same length and in the same order.
        String[] foldernoArray = new String[]{"-1", "-2", "-3", "-6", "-9"};
        for (int i = 0; i < foldernameArray.length; i++) {
            FileEntity fileEntity = new FileEntity();
            fileEntity.fileno = foldernoArray[i];
            fileEntity.filename = foldernameArray[i];
            fileEntity.filetype = "folder";
            fileEntity.shared = "0";
            list.add(fileEntity);
        }
        return list;
    }

    public static ArrayList<AttachEntity> toEventSurveyEntityList(List<PhotoModel> fileEntities) {
        ArrayList<AttachEntity> resultList = new ArrayList<>();
        for (int i = 0; i < fileEntities.size(); i++) {
            AttachEntity entity = toEventSurveyEntity(fileEntities.get(i));
            resultList.add(entity);
        }
        return resultList;
    }

    /**
     * Works from the photo's original path. The name is set even when that path is not an existing
     * regular file.
     */
    public static AttachEntity toEventSurveyEntity(PhotoModel fileEntity) {
        AttachEntity result = new AttachEntity();
        File filetemp = new File(fileEntity.getOriginalPath());
        result.filename = filetemp.getName();
        // Type, extension, size and path are filled only for an existing regular file.
        if (filetemp.isFile()) {
            result.filetype = "file";
            result.fileext = getfileext(result.filename);
            result.filesize = FileUtil.getSize(filetemp);
            result.modifytime = FileUtil.getModifyTime(filetemp);
            result.filepath = filetemp.getAbsolutePath();
        }
        // Set in every case. For a missing file, lastModified is 0, so the local time at the epoch
        // is returned.
        result.modifytime = FileUtil.getModifyTime(filetemp);
        return result;
    }

    /**
     * Returns the text after the last dot: "a.tar.gz" gives "gz", "a." gives "", and a name with
     * no dot gives "".
     */
    public static String getfileext(String filename) {
        String result = "";
        // The group excludes dots and the match is anchored at the end, so only the final
        // extension is captured.
        Pattern p = Pattern.compile("\\.([^\\.]*)$");
        Matcher m = p.matcher(filename);
        if (m.find()) {
            result = m.group(1);
        }
        return result;

    }
}
