/*
 * Receives a string reply passed across the bridge in either direction.
 */
package net.telvonix.gdhbsz.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
