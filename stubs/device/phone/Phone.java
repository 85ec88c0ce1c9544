// Device stand-in: the start. Under Robolectric it starts the backend stand-in, the application and the
// launcher activity, then reads commands from standard input and prints the screen after each.
package phone;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import liems.Server;

@RunWith(RobolectricTestRunner.class)
public class Phone {

    private static final String HELP = "commands: screen | tap <id-name|text> | hold <id-name|text> | type <id-name> <text> | item <list id-name> <position>"
            + " | hold <list id-name> <position> | swipe <id-name|text> up|down | date <yyyy-MM-dd> [HH:mm]"
            + " | back | wait [ms] | start <activity> [key=value|key:int=1|key:bool=true ...] | quit";

    @Test
    public void run() throws Exception {
        Server server = Server.start(Integer.getInteger("liems.port", 0));
        System.out.println("backend stand-in on http://127.0.0.1:" + server.getPort() + "/Liems/");
        System.out.println(HELP);
        Device device = new Device(server.getPort());
        device.launch();
        device.waitFor(300);
        System.out.print(device.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "quit":
                        server.stop();
                        return;
                    case "screen":
                        break;
                    case "tap":
                        device.tap(line.substring(4).trim());
                        break;
                    case "hold":
                        if (words.length == 3 && words[2].matches("\\d+")) {
                            device.hold(words[1], Integer.parseInt(words[2]));
                        } else {
                            device.hold(line.substring(5).trim());
                        }
                        break;
                    case "swipe":
                        device.swipe(words[1], "up".equals(words[2].trim()));
                        break;
                    case "type":
                        device.type(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "item":
                        device.item(words[1], Integer.parseInt(words[2].trim()));
                        break;
                    case "date":
                        device.date(words[1], words.length > 2 ? words[2].trim() : null);
                        break;
                    case "back":
                        device.back();
                        break;
                    case "wait":
                        device.waitFor(words.length > 1 ? Long.parseLong(words[1]) : 1000);
                        break;
                    case "start":
                        device.start(words[1], extras(line.split("\\s+")));
                        break;
                    default:
                        System.out.println(HELP);
                        continue;
                }
                device.waitFor(300);
            } catch (Throwable e) {
                System.out.println("# the app stopped: " + e);
                e.printStackTrace(System.out);
            }
            System.out.print(device.screen());
        }
        server.stop();
    }

    private static Intent extras(String[] words) {
        Intent intent = new Intent();
        for (int i = 2; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            String key = pair[0];
            String value = pair.length > 1 ? pair[1] : "";
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":bool")) {
                intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            } else if (key.endsWith(":long")) {
                intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }
}
