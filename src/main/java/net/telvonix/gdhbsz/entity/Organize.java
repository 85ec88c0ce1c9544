/*
 * Wraps a list of Company. The list starts empty, and the setter replaces the reference rather
 * than copying it.
 */
package net.telvonix.gdhbsz.entity;

import java.util.ArrayList;
import java.util.List;

public class Organize {

    private List<Company> companyList = new ArrayList<>();

    public List<Company> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<Company> companyList) {
        this.companyList = companyList;
    }
}
