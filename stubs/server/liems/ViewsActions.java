// Backend stand-in: actions of the views area (ui/view, ui/wheel, file manager).
package liems;

class ViewsActions {

    static void register(Server s) {
    }
}
