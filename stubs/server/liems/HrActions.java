// Backend stand-in: actions of the hr area (trips, leave, overwork, salary, holidays).
package liems;

class HrActions {

    static void register(Server s) {
    }
}
