package net.telvonix.gdhbsz.ui.view;

import android.app.Activity;
import android.os.Environment;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.entity.FileBean;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AttachmentAddViewTest extends BackendCase {

    @Test
    public void addsCloudAndLocalDocumentsFromTheirPickers() throws Exception {
        signIn("U001");
        File doc = new File(Environment.getExternalStorageDirectory(), "报告/周报.doc");
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), new byte[]{1, 2, 3});
        device.start("android.support.v4.app.FragmentActivity", null);
        Activity host = device.top();
        AttachmentAddView view = new AttachmentAddView(host);
        view.setFileTypeArray(new FileBean.FileType[]{FileBean.FileType.IMAGE, FileBean.FileType.DOC, FileBean.FileType.CLOUD});
        host.setContentView(view);
        device.settle();

        device.tap("view_attachment_add_add");
        device.tap("云文件");
        device.waitFor(800);
        device.tap("制度文件");
        device.waitFor(800);
        device.tap("使用说明.txt");
        Activity picker = device.top();
        device.tap("确定");
        view.onActivityResult(102, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        device.tap("view_attachment_add_add");
        device.tap("文档");
        device.tap("报告");
        device.tap("周报.doc");
        picker = device.top();
        device.tap("确定");
        view.onActivityResult(101, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        device.settle();
        String shown = device.screen();
        assertTrue(shown, shown.contains("使用说明.txt") && shown.contains("周报.doc"));
    }
}
