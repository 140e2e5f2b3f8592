/*
 * Stand-in for the conference server's monitor channel (the TCP side that the native library `tm`
 * connects to). One UTF-8 text message per line. A client sends LS.AUTH~<channelId>~0 to subscribe
 * to the pushes of the billing code that clientChannel/acm bound to that channel id; an unknown id
 * is answered INVALID. Other lines (LS.PROP) need no answer. Pushes go out as LS.NOTIFY~<json>.
 */
package stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MonitorChannel {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final ServerSocket serverSocket;
    /** channel id -> billing code, handed out by clientChannel/acm */
    private final Map<Integer, String> channels = new HashMap<Integer, String>();
    private final List<Conn> conns = new ArrayList<Conn>();
    private int nextChannelId = 1;

    MonitorChannel() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "stub-monitor-accept");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    synchronized int newChannel(String billingCode) {
        int id = nextChannelId++;
        channels.put(id, billingCode);
        return id;
    }

    /** Sends LS.NOTIFY~json to every connection subscribed to the billing code. */
    void push(String billingCode, String json) {
        List<Conn> targets = new ArrayList<Conn>();
        synchronized (this) {
            for (Conn c : conns) {
                if (billingCode.equals(c.billingCode)) {
                    targets.add(c);
                }
            }
        }
        for (Conn c : targets) {
            c.write("LS.NOTIFY~" + json);
        }
    }

    /** Drops every subscription: connections stay open but get no pushes until they auth again. */
    synchronized void unsubscribeAll() {
        for (Conn c : conns) {
            c.billingCode = null;
        }
    }

    void close() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        List<Conn> all;
        synchronized (this) {
            all = new ArrayList<Conn>(conns);
            conns.clear();
        }
        for (Conn c : all) {
            c.close();
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Conn c = new Conn(serverSocket.accept());
                synchronized (this) {
                    conns.add(c);
                }
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        readLoop(c);
                    }
                }, "stub-monitor-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Conn c) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), UTF8));
            String line;
            while ((line = in.readLine()) != null) {
                String[] parts = line.split("~", -1);
                if ("LS.AUTH".equals(parts[0])) {
                    String billingCode = null;
                    try {
                        synchronized (this) {
                            billingCode = channels.get(Integer.valueOf(parts[1].trim()));
                        }
                    } catch (RuntimeException ignored) {
                    }
                    if (billingCode == null) {
                        c.write("INVALID");
                    } else {
                        c.billingCode = billingCode;
                    }
                }
            }
        } catch (IOException ignored) {
        }
        synchronized (this) {
            conns.remove(c);
        }
        c.close();
    }

    private static class Conn {
        final Socket socket;
        volatile String billingCode;

        Conn(Socket socket) {
            this.socket = socket;
        }

        synchronized void write(String line) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write((line + "\n").getBytes(UTF8));
                out.flush();
            } catch (IOException ignored) {
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
