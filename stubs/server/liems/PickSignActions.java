// Backend stand-in: actions of the pick_sign area (picking forms, material, logistics, sign-in).
package liems;

class PickSignActions {

    static void register(Server s) {
    }
}
