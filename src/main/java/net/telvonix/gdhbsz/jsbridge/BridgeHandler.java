/*
 * Answers one named call from page JavaScript, replying through function.
 */
package net.telvonix.gdhbsz.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
