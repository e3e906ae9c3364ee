package com.je.natives.net;

import com.je.natives.CallUnityHelper;
import com.je.natives.LogHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Traceroute with the system ping: one echo per TTL from 1 up, each hop reported to Unity as
 * "TracertResult" ("ttl address time", '*' where nobody answered), until the host answers or
 * maxHops is reached; then "TracertEnd" with the host. Runs on its own thread.
 */
public class Tracert {
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([^\\s:]+)");
    private static final Pattern TIME = Pattern.compile("time=([0-9.]+ ?ms)");

    public void executeTraceroute(final String host, final int maxHops) {
        new Thread(() -> {
            for (int ttl = 1; ttl <= maxHops; ttl++) {
                if (pingHop(host, ttl)) {
                    break;
                }
            }
            CallUnityHelper.getInstance().CallBack("TracertEnd", host);
        }, "Tracert").start();
    }

    /** Returns true when the host itself answered. */
    private boolean pingHop(String host, int ttl) {
        String address = "*";
        String time = "*";
        boolean reached = false;
        try {
            Process ping = new ProcessBuilder("ping", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), host)
                    .redirectErrorStream(true).start();
            try (BufferedReader out = new BufferedReader(new InputStreamReader(ping.getInputStream()))) {
                String line;
                while ((line = out.readLine()) != null) {
                    Matcher from = FROM.matcher(line);
                    if (address.equals("*") && from.find()) {
                        address = from.group(1);
                        Matcher t = TIME.matcher(line);
                        reached = line.contains("bytes from");
                        if (t.find()) {
                            time = t.group(1);
                        }
                    }
                }
            }
            ping.waitFor();
        } catch (IOException | InterruptedException e) {
            LogHelper.logE("Tracert ping " + e);
        }
        CallUnityHelper.getInstance().CallBack("TracertResult", ttl + " " + address + " " + time);
        return reached;
    }
}
