// Backend stand-in: actions of the device area (device ledger, device bindings).
package liems;

class DeviceActions {

    static void register(Server s) {
    }
}
