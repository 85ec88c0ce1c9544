/*
 * Checks that each leave type shows its total, used and remaining days, with the remainder being
 * the total less approved leave.
 */
package net.telvonix.gdhbsz.ui.hr_holiday;

import android.content.Intent;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class HolidayQueryActivityTest extends BackendCase {

    @Test
    public void showsTheBalancePerLeaveTypeLessApprovedLeave() {
        signIn("U001");
        device.start("ui.hr_holiday.HolidayQueryActivity", new Intent());
        device.waitFor(500);
        String screen = device.screen();
        // Worked rows: annual leave 20.0 − 3.0 = 17.0, and sick leave 5.0 − 0.0 = 5.0.
        assertTrue(screen, screen.contains("年假 | 20.0 | 3.0 | 17.0") && screen.contains("病假 | 5.0 | 0.0 | 5.0"));
    }
}
