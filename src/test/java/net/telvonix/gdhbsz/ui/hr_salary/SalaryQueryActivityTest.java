/*
 * Checks the salary slip screen: it opens on the latest slip, steps back month by month, and
 * disables each arrow at the end of the server's range. Picking a year must land on a month that
 * year actually has.
 */
package net.telvonix.gdhbsz.ui.hr_salary;

import android.content.Intent;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SalaryQueryActivityTest extends BackendCase {

    @Test
    public void showsTheLatestSlipAndStepsWithinTheServersRange() {
        signIn("U001");
        device.start("ui.hr_salary.SalaryQueryActivity", new Intent());
        device.waitFor(500);
        String screen = device.screen();
        assertTrue(screen, screen.contains("\"2025\"") && screen.contains("实发工资: | 6720.00") && screen.contains("基本工资: | 6200.00"));
        // The latest slip is the newest month the server offers, so the next-month arrow starts
        // disabled.
        assertFalse(device.find("hr_salary_next_month").isEnabled());

        device.tap("hr_salary_last_month");
        device.waitFor(500);
        screen = device.screen();
        assertTrue(screen, screen.contains("\"2024\"") && screen.contains("\"12\"") && screen.contains("加班费: | 800.00") && screen.contains("实发工资: | 7350.00"));
        // A second step back reaches 6550.00, the earliest slip, so the previous-month arrow turns
        // disabled.
        device.tap("hr_salary_last_month");
        device.waitFor(500);
        assertTrue(device.screen().contains("实发工资: | 6550.00"));
        assertFalse(device.find("hr_salary_last_month").isEnabled());
    }

    @Test
    public void pickingAYearKeepsTheMonthInsideItsRange() {
        signIn("U001");
        device.start("ui.hr_salary.SalaryQueryActivity", new Intent());
        device.waitFor(500);
        device.tap("hr_salary_year");
        // Choosing 2024 lands on month 11, the same 6550.00 slip reached by stepping back twice,
        // instead of a month outside the range.
        device.tap("2024年");
        device.waitFor(500);
        String screen = device.screen();
        assertTrue(screen, screen.contains("\"2024\"") && screen.contains("\"11\"") && screen.contains("实发工资: | 6550.00"));
    }
}
