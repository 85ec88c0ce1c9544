/*
 * Carries a result string and three lists of name/value options, for departments, units and
 * status, as one Serializable object so it can travel in an Intent extra.
 */
package net.telvonix.gdhbsz.ui.maintainceexecute;

import java.io.Serializable;
import java.util.List;

/**
 * 预防性维护筛选条件(部门、机组、状态)
 */
public class AlarmSearchResult implements Serializable {
    /**
     * Starts as an empty string rather than null, while the three lists start null until set.
     */
    public String result = "";
    public List<AlarmSearchItem> departments;
    public List<AlarmSearchItem> units;
    public List<AlarmSearchItem> status;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<AlarmSearchItem> getDepartments() {
        return departments;
    }

    public void setDepartments(List<AlarmSearchItem> departments) {
        this.departments = departments;
    }

    public List<AlarmSearchItem> getUnits() {
        return units;
    }

    public void setUnits(List<AlarmSearchItem> units) {
        this.units = units;
    }

    public List<AlarmSearchItem> getStatus() {
        return status;
    }

    public void setStatus(List<AlarmSearchItem> status) {
        this.status = status;
    }

    /**
     * Nested option entry. It is Serializable too, because the outer object can only be serialized
     * if its list elements are.
     */
    public static class AlarmSearchItem implements Serializable {
        public String name;
        public String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
