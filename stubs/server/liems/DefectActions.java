// Backend stand-in: actions of the defect area (defects, maintenance, duty log, tasks).
package liems;

class DefectActions {

    static void register(Server s) {
    }
}
