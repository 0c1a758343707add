/*
 * Stand-in for the applet gateway server, which is not part of this project: the server that
 * ru.valrotro.snmp.snmp2.SASClient talks to from an applet, over TCP (frames of
 * common.transport.TcpSessionTransportImpl: a 4-byte length, then the bytes) and over HTTP (the
 * servlet requests of snmp2.HttpCommunication and snmp2.ServletCommunication). It does the real
 * work on this machine: files under its root directory, SNMP packets relayed over UDP, traps
 * forwarded from a UDP port, host name lookups, database requests through JDBC. Its HTTP side
 * also serves the root directory as the applet's code base, with the port file SASPort.html that
 * TcpClientTransportImpl reads. Everything listens on 127.0.0.1, on free ports.
 * Run alone: java -cp CLASSPATH sasgateway.SasGateway ROOT_DIR
 */
package sasgateway;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.sql.*;
import java.util.*;
import java.util.concurrent.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SasGateway {

    /** The servlet path the client asks for, relative to its code base "/applet/". */
    public static final String SERVLET = "/servlet/SnmpGateway";

    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    final File root;
    final ServerSocket tcp;
    final HttpServer http;
    final List<Closeable> open = new CopyOnWriteArrayList<>();
    final Map<String, HttpClient> httpClients = new ConcurrentHashMap<>();
    int nextClientId = 1;

    public SasGateway(File root) throws IOException {
        this.root = root;
        root.mkdirs();
        tcp = new ServerSocket(0, 50, LOOPBACK);
        Files.write(new File(root, "SASPort.html").toPath(),
            ("<HTML>\nSASPort: " + tcp.getLocalPort() + "\n</HTML>\n").getBytes());
        http = HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        http.createContext(SERVLET, this::servlet);
        http.createContext("/", this::file);
        http.setExecutor(Executors.newCachedThreadPool(r -> daemon(r)));
        http.start();
        daemon(this::accept).start();
    }

    /** The applet code base (and document base) the gateway serves. */
    public URL getCodeBase() throws MalformedURLException {
        return new URL("http", LOOPBACK.getHostAddress(), http.getAddress().getPort(), "/applet/");
    }

    public synchronized void close() {
        try { tcp.close(); } catch (IOException e) { }
        for (Closeable c : open) {
            try { c.close(); } catch (IOException e) { }
        }
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        SasGateway g = new SasGateway(new File(args.length > 0 ? args[0] : "."));
        System.out.println("code base " + g.getCodeBase() + ", SAS port " + g.tcp.getLocalPort());
    }

    static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "sasgateway");
        t.setDaemon(true);
        return t;
    }

    File file(String name) {
        // HTTP requests name the client's absolute path ".../HTTPUsers/NAME": kept under the root.
        int i = name.lastIndexOf("HTTPUsers" + File.separator);
        if (new File(name).isAbsolute() && i >= 0) {
            name = name.substring(i);
        }
        return new File(root, name);
    }

    void accept() {
        try {
            while (true) {
                Socket s = tcp.accept();
                TcpClient c = new TcpClient(s);
                synchronized (this) {
                    if (tcp.isClosed()) {
                        c.close();
                    }
                    open.add(c);
                }
                daemon(c).start();
            }
        } catch (IOException e) {
            // server closed
        }
    }

    static int toInt(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    static byte[] toBytes(int v) {
        return new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    /** Forwards every datagram that reaches the socket until it is closed. */
    interface PacketSink {
        void packet(DatagramPacket p) throws IOException;
    }

    DatagramSocket udp(int port, PacketSink sink) throws SocketException {
        DatagramSocket d = new DatagramSocket(port, LOOPBACK);
        open.add(d);
        daemon(() -> {
            byte[] buf = new byte[65535];
            try {
                while (true) {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    d.receive(p);
                    sink.packet(p);
                }
            } catch (IOException e) {
                d.close();
            }
        }).start();
        return d;
    }

    /** The replies of the applets' own requests passed through clientCall (MIB browser, MibOperations). */
    byte[] clientRequest(byte[] request) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(request));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int type = in.readInt();
        File f = file(in.readUTF());
        if (type == 1 && f.isDirectory()) {            // LIST_DIR_REQ -> LIST_DIR_RESP, one name a line
            StringBuilder list = new StringBuilder();
            String[] names = f.list();
            Arrays.sort(names);
            for (String n : names) {
                if (new File(f, n).isFile()) {
                    list.append(n).append('\n');
                }
            }
            out.writeInt(2);
            out.writeUTF(list.toString());
        } else if (type == 3 && f.isFile()) {          // GET_FILE_REQ -> GET_FILE_RESP
            out.writeInt(4);
            out.writeUTF(new String(Files.readAllBytes(f.toPath())));
        } else {
            out.writeInt(-1);
        }
        return bytes.toByteArray();
    }

    void save(File f, byte[] data, boolean append) throws IOException {
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(f, append)) {
            out.write(data);
        }
    }

    /** One applet's TCP connection. */
    class TcpClient implements Runnable, Closeable {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        DatagramSocket snmp;
        final List<DatagramSocket> traps = new ArrayList<>();
        Connection db;

        TcpClient(Socket s) throws IOException {
            socket = s;
            in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
        }

        byte[] read() throws IOException {
            byte[] b = new byte[in.readInt()];
            in.readFully(b);
            return b;
        }

        /** Frames that belong together leave at once. */
        void write(byte[]... frames) throws IOException {
            synchronized (out) {
                for (byte[] f : frames) {
                    out.writeInt(f.length);
                    out.write(f);
                }
                out.flush();
            }
        }

        /** SAS_RECEIVED: type, host length, host, port, data. */
        void received(DatagramPacket p) throws IOException {
            byte[] host = p.getAddress().getHostAddress().getBytes();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write(toBytes(3));
            b.write(toBytes(host.length));
            b.write(host);
            b.write(toBytes(p.getPort()));
            b.write(p.getData(), p.getOffset(), p.getLength());
            write(b.toByteArray());
        }

        DatagramSocket snmp(int localPort) throws SocketException {
            if (snmp == null) {
                snmp = udp(localPort, this::received);
            }
            return snmp;
        }

        public void run() {
            try {
                while (true) {
                    byte[] f = read();
                    int type = toInt(f, 0);
                    switch (type) {
                        case 1:     // SAS_OPEN: local port, argument count, arguments
                            int localPort = toInt(read(), 0);
                            for (int n = toInt(read(), 0); n > 0; n--) {
                                read();
                            }
                            try {
                                snmp(localPort);
                            } catch (SocketException e) {
                                write(toBytes(6), ("Cannot open port " + localPort + ": " + e.getMessage()).getBytes());
                            }
                            break;
                        case 2: {   // SAS_SEND: host length, host, port, data
                            int hostLen = toInt(f, 4);
                            String host = new String(f, 8, hostLen);
                            int port = toInt(f, 8 + hostLen);
                            int off = 12 + hostLen;
                            snmp(0).send(new DatagramPacket(f, off, f.length - off, InetAddress.getByName(host), port));
                            break;
                        }
                        case 4:     // SAS_CLOSE
                            return;
                        case 5:     // SAS_SAVE, SAS_APPEND: file name, data
                        case 7:
                            save(file(new String(read())), read(), type == 7);
                            break;
                        case 8:     // SAS_DELETE_FILE, SAS_DELETE_DIR
                        case 10:
                            file(new String(read())).delete();
                            break;
                        case 9:     // SAS_CREATE_DIR
                            file(new String(read())).mkdirs();
                            break;
                        case 11:    // SAS_CLIENT_CALL -> SAS_CLIENT_RESPONSE
                            write(toBytes(12), clientRequest(read()));
                            break;
                        case 14:    // SAS_TRAP_REQUEST: port
                            traps.add(udp(toInt(read(), 0), this::received));
                            break;
                        case 15: {  // SAS_NAME_LOOKUP -> address, host name
                            String host = new String(read());
                            String addr = "NULL";
                            try {
                                addr = InetAddress.getByName(host).getHostAddress();
                            } catch (UnknownHostException e) {
                            }
                            write(toBytes(15), addr.getBytes(), host.getBytes());
                            break;
                        }
                        case 16: {  // SAS_ADDRESS_LOOKUP -> address, host name
                            String addr = new String(read());
                            String host = "NULL";
                            try {
                                host = InetAddress.getByName(addr).getHostName();
                            } catch (UnknownHostException e) {
                            }
                            write(toBytes(16), addr.getBytes(), host.getBytes());
                            break;
                        }
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                            write(database(type, f));
                            break;
                        default:
                            break;
                    }
                }
            } catch (IOException e) {
                // the applet went away
            } finally {
                close();
            }
        }

        /** SAS_DB_*: the reply is tag, request id, state (101 success, 100 failure), then data or the error text. */
        byte[] database(int tag, byte[] f) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write(f, 0, 8);
            try {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                if (tag == 18) {
                    String[] args = new String[4];
                    for (int i = 0, off = 8; i < 4; i++) {
                        int len = toInt(f, off);
                        args[i] = len > 0 ? new String(f, off + 4, len) : null;
                        off += 4 + len;
                    }
                    try {
                        Class.forName(args[0]);
                    } catch (ClassNotFoundException e) {
                        throw new SQLException("Driver class not found: " + args[0]);
                    }
                    db = DriverManager.getConnection(args[1], args[2], args[3]);
                } else if (tag == 19) {
                    if (db != null) {
                        db.close();
                    }
                    db = null;
                } else if (db == null) {
                    throw new SQLException("Not connected to a database");
                } else if (tag == 20) {
                    try (Statement st = db.createStatement();
                         ResultSet rs = st.executeQuery(new String(f, 8, f.length - 8))) {
                        int cols = rs.getMetaData().getColumnCount();
                        String[] names = new String[cols];
                        for (int i = 0; i < cols; i++) {
                            names[i] = rs.getMetaData().getColumnLabel(i + 1);
                        }
                        ByteArrayOutputStream rows = new ByteArrayOutputStream();
                        int count = 0;
                        while (rs.next()) {
                            String[] row = new String[cols];
                            for (int i = 0; i < cols; i++) {
                                row[i] = rs.getString(i + 1);
                            }
                            row(rows, row);
                            count++;
                        }
                        data.write(toBytes(count));
                        data.write(toBytes(cols));
                        row(data, names);
                        rows.writeTo(data);
                    }
                } else {
                    try (Statement st = db.createStatement()) {
                        data.write(toBytes(st.executeUpdate(new String(f, 8, f.length - 8))));
                    }
                }
                b.write(toBytes(101));
                data.writeTo(b);
            } catch (SQLException e) {
                b.write(toBytes(100));
                b.write(String.valueOf(e.getMessage()).getBytes());
            }
            return b.toByteArray();
        }

        /** A row: its byte count, then each value as length and bytes (length 0 for null). */
        void row(ByteArrayOutputStream out, String[] values) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (String v : values) {
                byte[] s = v == null ? new byte[0] : v.getBytes();
                b.write(toBytes(s.length));
                b.write(s);
            }
            out.write(toBytes(b.size()));
            b.writeTo(out);
        }

        public void close() {
            try {
                socket.close();
                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {
            }
            if (snmp != null) {
                snmp.close();
            }
            for (DatagramSocket d : traps) {
                d.close();
            }
        }
    }

    /** One applet's HTTP client id: the packets waiting for its next poll. */
    class HttpClient {
        final BlockingQueue<String> packets = new LinkedBlockingQueue<>();
        DatagramSocket snmp;

        /** A poll's reply: a status line, "TRAP_PORT:" for a trap, host, port, length, the packet in hex. */
        PacketSink sink(int trapPort) {
            return p -> {
                StringBuilder hex = new StringBuilder();
                for (int i = p.getOffset(); i < p.getOffset() + p.getLength(); i++) {
                    hex.append(String.format("%02x", p.getData()[i] & 0xff));
                }
                packets.add("OK\n" + (trapPort > 0 ? "TRAP_PORT:" + trapPort + "\n" : "")
                    + p.getAddress().getHostAddress() + "\n" + p.getPort() + "\n" + hex.length() + "\n" + hex);
            };
        }
    }

    void servlet(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(p, ex.getRequestURI().getRawQuery());
        form(p, new String(ex.getRequestBody().readAllBytes()));
        String reply = "OK\n";
        int status = 200;
        try {
            String request = p.get("request");
            HttpClient c = httpClients.get(String.valueOf(p.get("clientID")));
            if ("48".equals(request)) {                        // HTTP_GETCLIENTID
                String id;
                synchronized (this) {
                    id = String.valueOf(nextClientId++);
                }
                httpClients.put(id, new HttpClient());
                reply = "OK\nCLIENT_ID:" + id + "\n";
            } else if (request == null && c != null) {         // a poll: waits for the next packet
                reply = c.packets.take();
            } else if ("32".equals(request) && c != null) {    // HTTP_SEND
                if (c.snmp == null) {
                    c.snmp = udp(0, c.sink(-1));
                }
                byte[] data = new byte[p.get("data").length() / 2];
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) Integer.parseInt(p.get("data").substring(2 * i, 2 * i + 2), 16);
                }
                c.snmp.send(new DatagramPacket(data, data.length, InetAddress.getByName(p.get("hostname")),
                    Integer.parseInt(p.get("port"))));
            } else if ("44".equals(request) && c != null) {    // HTTP_TRAP_REQUEST
                int port = Integer.parseInt(p.get("port"));
                udp(port, c.sink(port));
            } else if ("35".equals(request) || "37".equals(request)) {   // HTTP_SAVE, HTTP_APPEND
                save(file(p.get("filename")), p.get("data").getBytes(), "37".equals(request));
            } else if ("38".equals(request)) {                 // HTTP_DELETE_FILE
                file(p.get("filename")).delete();
            } else if ("39".equals(request)) {                 // HTTP_CREATE_DIR
                file(p.get("directory")).mkdirs();
            } else if ("40".equals(request)) {                 // HTTP_DELETE_DIR
                file(p.get("directory")).delete();
            } else {
                status = 400;
                reply = "Unknown request\n";
            }
        } catch (Exception e) {
            status = 500;
            reply = e + "\n";
        }
        byte[] b = reply.getBytes();
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    static void form(Map<String, String> p, String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** The code base: files under the root. */
    void file(HttpExchange ex) throws IOException {
        File f = new File(root, ex.getRequestURI().getPath());
        if (f.isFile()) {
            byte[] b = Files.readAllBytes(f.toPath());
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
        } else {
            ex.sendResponseHeaders(404, -1);
        }
        ex.close();
    }
}
