// Backend stand-in: actions of the workbill area (work bills, train bills).
package liems;

class WorkbillActions {

    static void register(Server s) {
    }
}
