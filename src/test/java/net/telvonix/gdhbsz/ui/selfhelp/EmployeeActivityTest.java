/*
 * Checks that each of the five tiles of the self-help grid, in order, opens its matching HR
 * screen.
 */
package net.telvonix.gdhbsz.ui.selfhelp;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EmployeeActivityTest extends BackendCase {

    @Test
    public void eachTileOpensItsHrScreen() {
        signIn("U001");
        String[] screens = {"TripListActivity", "VacationListActivity", "HROverWorkListActivity", "SalaryQueryActivity", "HolidayQueryActivity"};
        for (int i = 0; i < screens.length; i++) {
            // The grid activity is started again on every pass, so each tile is tapped from a
            // fresh screen.
            device.start("ui.selfhelp.EmployeeActivity", null);
            device.item("activity_employee_grid", i);
            assertEquals(screens[i], device.top().getClass().getSimpleName());
        }
    }
}
