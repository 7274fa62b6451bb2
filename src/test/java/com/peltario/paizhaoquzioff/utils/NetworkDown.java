package com.peltario.paizhaoquzioff.utils;

/**
 * The host's network going down while the app runs: every new connection is refused (all traffic goes to a closed
 * port through the JVM's proxy settings) and the open connections of the app's HTTP clients are dropped.
 */
public final class NetworkDown {

    private static final String[] KEYS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};

    private NetworkDown() {
    }

    public static void cut() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        GoodsService.getInstance().client.connectionPool().evictAll();
        FolderService.getInstance().client.connectionPool().evictAll();
    }

    public static void restore() {
        for (String key : KEYS) {
            System.clearProperty(key);
        }
    }
}
