/*
 * Checks that the logistics home screen shows the batches and shipments of the default project
 * only, and that picking another project switches the screen to that project's batches.
 */
package net.telvonix.gdhbsz.ui.logistics;

import android.content.Intent;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LogisticsTraceActivityTest extends BackendCase {

    @Test
    public void showsTheShipmentsOfThePickedProject() {
        signIn("U001");
        device.start("ui.logistics.LogisticsHomeActivity", new Intent());
        device.waitFor(1500);
        String screen = device.screen();
        // The first project shows its PC001 batch and FH002 shipment; PC101 belongs to another
        // project and must not appear.
        assertTrue(screen, screen.contains("东城项目二期") && screen.contains("PC001  锅炉钢结构第一批") && screen.contains("FH002  2024-05-02  在途"));
        assertFalse(screen.contains("PC101"));

        // Picking the second project and confirming must bring LogisticsTraceActivity to the top,
        // listing PC101 and no longer listing PC001.
        device.tap("pro_text");
        device.item("pro_list", 1);
        device.tap("确定");
        device.waitFor(1500);
        screen = device.screen();
        assertEquals("LogisticsTraceActivity", device.top().getClass().getSimpleName());
        assertTrue(screen, screen.contains("西山扩建工程") && screen.contains("PC101  汽轮机本体"));
        assertFalse(screen.contains("PC001"));
    }
}
