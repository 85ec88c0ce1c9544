// Backend stand-in: actions of the approval area (approval, workflow, work-with, contact, plan management).
package liems;

class ApprovalActions {

    static void register(Server s) {
    }
}
