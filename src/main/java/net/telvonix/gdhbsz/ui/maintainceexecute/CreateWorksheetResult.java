package net.telvonix.gdhbsz.ui.maintainceexecute;

public class CreateWorksheetResult {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
