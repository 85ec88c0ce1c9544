// Stand-in for the LeanCloud chat kit: told whether a call succeeded (null) or failed.
package cn.leancloud.chatkit.kit;

public interface SimpleListener {

    void done(Exception e);
}
