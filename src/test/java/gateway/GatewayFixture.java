package gateway;

import java.io.FileInputStream;
import java.util.Properties;

import com.welveto.wt.util.WTPreferences;

/**
 * Starts one gateway stand-in for the test JVM and points the library's settings at it.
 */
public class GatewayFixture {
    private static GatewayServer server;

    public static synchronized GatewayServer start() throws Exception {
        if (server == null) {
            Properties settings = settings();
            server = new GatewayServer(0, settings).start();
            for (String key : new String[] {"st.url", "st.query.url", "sd.url"}) {
                settings.setProperty(key, settings.getProperty(key).replace(":8787", ":" + server.getPort()));
            }
            WTPreferences.DEFAULT.markAsNotInitialized();
            WTPreferences.DEFAULT.initialize(settings);
        }
        return server;
    }

    /** The settings file that ships with the code. */
    public static Properties settings() throws Exception {
        Properties settings = new Properties();
        try (FileInputStream in = new FileInputStream("conf/wt.properties")) {
            settings.load(in);
        }
        return settings;
    }
}
