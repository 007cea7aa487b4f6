package com.velravik.sdk.netport;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Finds another port of a platform host when a request on its own port failed: some networks
 * block ports. The ports are the ones the platform serves on (as for HTTP-DNS); the one found is
 * kept per network and host.
 */
public class NetPortManager {

    private static final int[] PORTS = {443, 80, 8080};
    private static final int CONNECT_TIMEOUT_MS = 3000;
    private static final NetPortManager INSTANCE = new NetPortManager();

    private final Map<String, Integer> ports = new ConcurrentHashMap<>();

    public static NetPortManager get() {
        return INSTANCE;
    }

    public NetPortTask newTask(Request request, String netId) {
        return new NetPortTask(request.url(), netId);
    }

    public class NetPortTask {
        private final HttpUrl url;
        private final String key;

        NetPortTask(HttpUrl url, String netId) {
            this.url = url;
            this.key = netId + "/" + url.host();
        }

        /**
         * @return a port that takes connections, other than the request's own, or -1
         */
        public int syncExecute() {
            Integer known = ports.get(key);
            if (known != null && known != url.port()) {
                return known;
            }
            for (int port : PORTS) {
                if (port != url.port() && reachable(port)) {
                    ports.put(key, port);
                    return port;
                }
            }
            return -1;
        }

        private boolean reachable(int port) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(url.host(), port), CONNECT_TIMEOUT_MS);
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
