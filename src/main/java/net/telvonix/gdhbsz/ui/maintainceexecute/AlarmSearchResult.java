package net.telvonix.gdhbsz.ui.maintainceexecute;

import java.util.List;

public class AlarmSearchResult {
    private String result;
    private List<AlarmSearchItem> status;
    private List<AlarmSearchItem> departments;
    private List<AlarmSearchItem> units;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<AlarmSearchItem> getStatus() {
        return status;
    }

    public void setStatus(List<AlarmSearchItem> status) {
        this.status = status;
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

    public static class AlarmSearchItem {
        private String name;
        private String value;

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
