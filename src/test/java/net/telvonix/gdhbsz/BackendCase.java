package net.telvonix.gdhbsz;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import liems.Server;
import phone.Device;

/**
 * Each test gets its own backend stand-in on a free port and a phone pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendCase {

    protected Server server;
    protected Device device;

    @Before
    public void boot() {
        server = Server.start(0);
        device = new Device(server.getPort());
    }

    @After
    public void shutDown() {
        device.closeAll();
        server.stop();
    }

    /**
     * Leaves the user signed in, with the values the login screen saves.
     */
    protected void signIn(String userId) {
        JSONObject user = server.user(userId);
        JSONObject org = server.org(user.getJSONArray("orgIds").getString(0));
        JSONObject dept = server.dept(user.getString("cstNo"));
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginUser", Context.MODE_PRIVATE).edit()
                .putString("userId", user.getString("userId"))
                .putString("userName", user.getString("usrNam"))
                .putString("orgNo", org.getString("orgId"))
                .putString("orgId", org.getString("orgId"))
                .putString("orgName", org.getString("orgNam"))
                .putString("orgVerNo", org.getString("orgVerNo"))
                .putString("deptNo", user.getString("cstNo"))
                .putString("deptName", dept.getString("deptNam"))
                .putString("positionNo", user.getString("positionNo"))
                .putString("position", user.getString("position"))
                .putString("result", "success")
                .putBoolean("login", true).commit();
    }

    /**
     * The backend stand-in answers that action only after ms milliseconds, as a busy one does. It serves one
     * request at a time, so requests sent close together are answered one after another.
     */
    @SuppressWarnings("unchecked")
    protected void slowAnswers(String action, long ms) throws Exception {
        Field actions = Server.class.getDeclaredField("actions");
        actions.setAccessible(true);
        Server.Action handler = ((Map<String, Server.Action>) actions.get(server)).get(action);
        server.on(action, r -> {
            Thread.sleep(ms);
            return handler.handle(r);
        });
    }
}
