/*
 * Serializable name-value option with a checked flag that starts false. The no-argument
 * constructor leaves name and value null.
 */
package net.telvonix.gdhbsz.http.entity.response;

import java.io.Serializable;

/**
 * Description: 参照项(名称、值)
 */
public class RefrenceBean implements Serializable {
    public String name;
    public String value;
    public boolean isChecked;

    public RefrenceBean() {
    }

    /**
     * RefrenceCollection.getPlaInfos uses this constructor to turn each department into an option.
     */
    public RefrenceBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
