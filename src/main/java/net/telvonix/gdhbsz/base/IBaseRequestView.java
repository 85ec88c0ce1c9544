/*
 * Two callbacks for a view: one for a failed request and one for unparseable responses.
 */
package net.telvonix.gdhbsz.base;

public interface IBaseRequestView {

    void onRequestFail();

    void onParseError();
}
