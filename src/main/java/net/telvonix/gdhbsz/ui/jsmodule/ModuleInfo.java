/*
 * Parsed reply of the report-list request: result flag, entries and message.
 */
package net.telvonix.gdhbsz.ui.jsmodule;

import java.util.ArrayList;

public class ModuleInfo {
    public String result;
    public ArrayList<InfoBean> repsInfo;
    public String message;
}
