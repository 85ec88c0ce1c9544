/*
 * Checks that the department picker can switch company. The picker is opened for org 68 at level
 * 0, and its company selector opens the company list. Choosing another company must return to the
 * picker with that company's departments and its name shown.
 */
package net.telvonix.gdhbsz.ui.contact;

import android.content.Intent;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class CompanyListTest extends BackendCase {

    @Test
    public void switchesTheCompanyOfTheDepartmentPicker() {
        signIn("U001");
        device.start("ui.plan_management.OrgSelectList", new Intent().putExtra("title", "选择所属部门")
                .putExtra("currNo", "68").putExtra("level", "0"));
        device.waitFor(500);
        device.tap("create_group_company_select");
        device.waitFor(500);
        String companies = device.screen();
        assertTrue(companies.contains("== ui.contact.CompanyList") && companies.contains("东城环保能源有限公司"));
        device.tap("西山热电有限公司");
        device.waitFor(500);
        String depts = device.screen();
        assertTrue(depts, depts.contains("== ui.plan_management.OrgSelectList") && depts.contains("运行部") && depts.contains("\"西山热电有限公司\""));
    }
}
