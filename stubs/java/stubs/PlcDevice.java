package stubs;

/*
 * STAND-IN, not the product: a plain stand-in for the PLC and its Ethernet module, which
 * cannot be had here. It holds a small PLC state and answers the project's requests from it:
 * Modbus TCP on 502 (XWAY/UNITE with protocol id 1, UMAS with protocol id 0), HTTP on 80
 * (the module's web root) and FTP on 21 (Apache FtpServer), on a copy of stubs/device/.
 *
 *   java stubs.PlcDevice [host] [--pl7]      (host 127.0.0.1 by default; --pl7: no UMAS)
 */

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.command.CommandFactoryFactory;
import org.apache.ftpserver.command.impl.PWD;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.message.MessageResourceFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class PlcDevice {
    public static final String FTP_USER = "USER", FTP_PASSWORD = "USER";
    public static final String APP_NAME = "PUMPS";
    public static final int APP_VERSION = 0x0103;
    /** the digital I/O module, the Ethernet module and the Fipio device of the rack */
    public static final int IO_RACK = 0, IO_SLOT = 3, ETY_SLOT = 1, FIPIO_DEVICE = 3;
    public static final int APP_STOP = 1, APP_RUN = 2;

    // the PLC state; every access is synchronized on the device
    public final short[] mw = new short[4096], kw = new short[256], sw = new short[256];
    public final boolean[] m = new boolean[1024], s = new boolean[128];
    public final boolean[] in = new boolean[16], out = new boolean[16];
    public final short[] iw = new short[16], qw = new short[16];
    public final byte[] enetStats = new byte[76];
    public int appStatus = APP_RUN;
    public final List<byte[]> alarms = new ArrayList<>();
    /** the session number the next logon to the diagnostic buffer gets */
    public short nextSession = 1;
    private int nextAlarm, readIndex;

    private final boolean umas;
    private ServerSocket modbus;
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;
    private FtpServer ftp;
    public final Path root;

    public PlcDevice(boolean umas) throws IOException {
        this.umas = umas;
        root = Files.createTempDirectory("plcdevice");
        Path src = Paths.get("stubs", "device");
        try (Stream<Path> files = Files.walk(src)) {
            for (Path p : (Iterable<Path>) files::iterator)
                Files.copy(p, root.resolve(src.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        for (int i = 0; i < 6; i++)
            enetStats[i] = (byte) (0x10 + i);
        enetStats[9] = 2; // 100 Mb
        enetStats[10] = IO_RACK;
        enetStats[11] = ETY_SLOT;
        for (int i = 12; i < enetStats.length; i++)
            enetStats[i] = (byte) i;
        addAlarm(5, "Pump1 overload", "PUMPS_1");
        addAlarm(7, "Level high", "TANK_2");
    }

    /** an alarm of the diagnostic buffer: its status bits (0x4 ack required, 0x1 active), text and instance */
    public synchronized void addAlarm(int status, String comment, String instance) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int index = ++nextAlarm;
        b.write(index);
        b.write(index >> 8);
        b.write(0);
        b.write(0x40); // class: a DFB instance
        b.writeBytes(new byte[] { (byte) 0x81, 1, 0, 0, (byte) 0x90, 0, 0, 0 }); // first status, handle
        b.writeBytes(new byte[] { 30, (byte) 165, (byte) 222, 108 }); // 2024-03-15 10:20:30
        b.writeBytes(new byte[4]);
        b.write(status);
        b.write(1); // zone
        string(b, comment);
        string(b, instance);
        string(b, "ALRM.DFB");
        string(b, "MAST");
        alarms.add(b.toByteArray());
    }

    private static void string(ByteArrayOutputStream b, String s) {
        b.write(s.length());
        b.writeBytes(s.getBytes());
    }

    public void start(String host) throws Exception {
        InetAddress addr = InetAddress.getByName(host);
        modbus = new ServerSocket();
        modbus.setReuseAddress(true);
        modbus.bind(new InetSocketAddress(addr, 502));
        Thread t = new Thread(() -> accept(modbus), "modbus");
        t.setDaemon(true);
        t.start();

        http = HttpServer.create(new InetSocketAddress(addr, 80), 0);
        http.createContext("/", x -> {
            Path p = root.resolve("wwwroot").resolve(x.getRequestURI().getPath().substring(1)).normalize();
            byte[] body = Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
            x.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            if (body != null)
                x.getResponseBody().write(body);
            x.close();
        });
        http.start();

        FtpServerFactory f = new FtpServerFactory();
        ListenerFactory l = new ListenerFactory();
        l.setServerAddress(host);
        l.setPort(21);
        f.addListener("default", l.createListener());
        BaseUser user = new BaseUser();
        user.setName(FTP_USER);
        user.setPassword(FTP_PASSWORD);
        user.setHomeDirectory(root.toString());
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        f.getUserManager().save(user);
        CommandFactoryFactory commands = new CommandFactoryFactory();
        commands.addCommand("XPWD", new PWD());
        commands.addCommand("FREE", (session, context, request) -> session.write(
                new DefaultFtpReply(250, "Free bytes : " + root.toFile().getUsableSpace())));
        commands.addCommand("FORMAT", (session, context, request) -> {
            clear(root.toFile());
            session.write(new DefaultFtpReply(250, "Format done"));
        });
        f.setCommandFactory(commands.createCommandFactory());
        // the module's login answer is a banner of several lines
        Path messages = Files.createTempDirectory("plcmessages");
        Files.write(messages.resolve("FtpStatus.gen"), "230.PASS=Welcome to the PLC module\\nfiles are under /wwwroot\\nUser logged in, proceed.\n".getBytes());
        MessageResourceFactory m = new MessageResourceFactory();
        m.setCustomMessageDirectory(messages.toFile());
        f.setMessageResource(m.createMessageResource());
        ftp = f.createServer();
        ftp.start();
        System.out.println("PLC device stand-in on " + host + ": Modbus 502, HTTP 80, FTP 21" + (umas ? "" : " (PL7, no UMAS)"));
    }

    private static void clear(File dir) {
        File[] files = dir.listFiles();
        for (File f : files != null ? files : new File[0]) {
            if (f.isDirectory())
                clear(f);
            f.delete();
        }
    }

    public void stop() {
        try {
            if (modbus != null)
                modbus.close();
        } catch (IOException e) {
        }
        for (Socket c : clients.toArray(new Socket[0]))
            try {
                c.close();
            } catch (IOException e) {
            }
        if (http != null)
            http.stop(0);
        if (ftp != null)
            ftp.stop();
    }

    private void accept(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                Socket c = server.accept();
                clients.add(c);
                Thread t = new Thread(() -> serve(c), "modbus-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket c) {
        try (Socket sock = c) {
            DataInputStream input = new DataInputStream(sock.getInputStream());
            OutputStream output = sock.getOutputStream();
            byte[] mbap = new byte[7];
            while (true) {
                input.readFully(mbap);
                int len = ((mbap[4] & 0xFF) << 8 | (mbap[5] & 0xFF)) - 1;
                byte[] pdu = new byte[len];
                input.readFully(pdu);
                byte[] answer;
                synchronized (this) {
                    answer = (mbap[3] == 1) ? xway(pdu) : modbus(pdu);
                }
                byte[] frame = new byte[7 + answer.length];
                System.arraycopy(mbap, 0, frame, 0, 4);
                frame[4] = (byte) ((answer.length + 1) >> 8);
                frame[5] = (byte) (answer.length + 1);
                System.arraycopy(answer, 0, frame, 7, answer.length);
                output.write(frame);
            }
        } catch (EOFException e) {
            // client closed
        } catch (IOException e) {
            // connection reset
        }
    }

    // ---------------------------------------------------------------- Modbus / UMAS (protocol id 0)

    /** writes refused as "object in use" (status 146) before the next one is taken */
    public int busyWrites;

    private byte[] modbus(byte[] pdu) {
        if (!umas || pdu[0] != 0x5A)
            return new byte[] { (byte) (pdu[0] | 0x80), 1 }; // illegal function
        ByteArrayOutputStream d = new ByteArrayOutputStream();
        d.write(0x5A);
        d.write(0);
        d.write(0xFE);
        int status = umas(pdu, d);
        return (status == 0) ? d.toByteArray() : new byte[] { 0x5A, 0, (byte) 0xFD, (byte) status };
    }

    private static long dword(byte[] b, int i) {
        return word(b, i) | (long) word(b, i + 2) << 16;
    }

    private static void words(ByteArrayOutputStream d, int... w) {
        for (int v : w) {
            d.write(v);
            d.write(v >> 8);
        }
    }

    /** the memory of a UMAS object type: bits, or 16-bit words */
    private Object object(int type) {
        switch (type) {
        case 0: return s;
        case 1: case 37: return sw;
        case 2: return m;
        case 3: case 38: case 40: return mw;
        case 4: case 39: return kw;
        case 5: return in;
        case 6: return iw;
        }
        return null;
    }

    /** a byte of the symbols' block 1, which lies over the %MW words */
    private int blockByte(int k) {
        return (mw[k / 2] >> (8 * (k % 2))) & 0xFF;
    }

    /** answers a UMAS request into d; returns 0, or the status of a refusal */
    private int umas(byte[] q, ByteArrayOutputStream d) {
        switch (q[2]) {
        case 0x02: // PLC info
            words(d, 0x0301, 0x0100, 0x0200, 0, 1, 2, 3);
            d.writeBytes(new byte[] { 1, 0, 0, 0 });
            words(d, 0x1234, 0x5678);
            d.write(2);
            d.writeBytes(new byte[] { 0x20, 0 });
            d.write(1);
            d.write(1);
            d.write(90);
            words(d, 4, 0xBEEF, 0xDEAD);
            return 0;
        case 0x03: // project info
            words(d, APP_VERSION);
            d.writeBytes(APP_NAME.getBytes());
            d.write(0);
            return 0;
        case 0x24: // read objects
            for (int i = 0, o = 4; i < (q[3] & 0xFF); i++, o += 6)
                readObject(d, q[o] & 0xFF, word(q, o + 1), word(q, o + 3), q[o + 5] & 0xFF);
            return 0;
        case 0x25: // write objects
            return writeObject(q[4] & 0xFF, word(q, 5), word(q, 7), q[9] & 0xFF, q, 10);
        case 0x22: // read variables
            for (int i = 0, o = 4; i < (q[3] & 0xFF); i++, o += 10) {
                int offset = (int) dword(q, o + 2), n = (q[o + 6] & 0xFF) * word(q, o + 7), bit = q[o + 9] & 0xFF;
                if (word(q, o) != 1)
                    return 132; // unknown object
                if (offset + n > 2 * mw.length)
                    return 147; // out of bounds
                for (int k = 0; k < n; k++)
                    d.write(bit == 0xFF ? blockByte(offset + k) : (mw[offset / 2] >> (bit + k)) & 1);
            }
            return 0;
        case 0x23: { // write variables
            int offset = (int) dword(q, 6), n = (q[10] & 0xFF) * word(q, 11);
            if (word(q, 4) != 1)
                return 132;
            if (offset + n > 2 * mw.length)
                return 147;
            if (busyWrites > 0) {
                busyWrites--;
                return 146; // in use
            }
            for (int k = 0; k < n; k++) {
                int w = (offset + k) / 2, shift = 8 * ((offset + k) % 2);
                mw[w] = (short) (mw[w] & ~(0xFF << shift) | (q[14 + k] & 0xFF) << shift);
            }
            return 0;
        }
        case 0x70: // read I/O object
            if (word(q, 3) != 4 || word(q, 5) != IO_RACK || word(q, 7) != IO_SLOT)
                return 137; // module not configured
            if (q[11] == 6) { // module status
                d.writeBytes(new byte[] { 6, 0, 0, 0 });
                words(d, 1, 0, 0);
                return 0;
            }
            d.writeBytes(new byte[] { 1, 0, q[11], 0 });
            words(d, 32);
            for (int j = 0; j < 32; j++) {
                boolean input = j < 16;
                if (input == (q[11] == 1)) {
                    words(d, 1);
                    d.write((input ? in[j] : out[j - 16]) ? 1 : 0);
                } else
                    words(d, 0);
            }
            return 0;
        case 0x73: { // read module
            byte[] key = (word(q, 3) == 4 && word(q, 5) == IO_RACK) ? moduleKey(word(q, 7)) : null;
            if (key == null) {
                d.write(0);
                return 0;
            }
            d.write(3);
            d.writeBytes(new byte[] { IO_RACK, (byte) word(q, 7), 0, 0 });
            words(d, 0, 0);
            d.writeBytes(new byte[] { IO_RACK, (byte) word(q, 7), 0, 0 });
            words(d, key[3], key[2], 0x0102, 0, 1);
            d.writeBytes(new byte[] { 0, 0, 0, 1 });
            return 0;
        }
        }
        return 131; // unknown request code
    }

    private void readObject(ByteArrayOutputStream d, int type, int offset, int n, int bit) {
        Object mem = object(type);
        int size = (type >= 37) ? 4 : (mem instanceof boolean[] || bit != 0xFF) ? 1 : 2;
        int length = (mem instanceof boolean[]) ? ((boolean[]) mem).length : (mem != null) ? ((short[]) mem).length : 0;
        int last = (bit != 0xFF) ? offset + (bit + n - 1) / 16 : (mem instanceof boolean[]) ? offset + n - 1 : offset + n * size / 2 - 1;
        if (mem == null || last >= length) {
            d.write(mem == null ? 132 : 147);
            d.write(0);
            return;
        }
        d.write(0);
        d.write(size);
        for (int k = 0; k < n * size; k++) {
            if (bit != 0xFF)
                d.write((((short[]) mem)[offset + (bit + k) / 16] >> ((bit + k) % 16)) & 1);
            else if (mem instanceof boolean[])
                d.write(((boolean[]) mem)[offset + k] ? 1 : 0);
            else
                d.write(((short[]) mem)[offset + k / 2] >> (8 * (k % 2)));
        }
    }

    private int writeObject(int type, int offset, int n, int bit, byte[] q, int p) {
        Object mem = object(type);
        if (mem == null)
            return 132;
        if (mem != m && mem != mw)
            return 145; // read only
        boolean bits = bit != 0xFF || mem == m;
        int size = (type >= 37) ? 4 : bits ? 1 : 2;
        int last = (bit != 0xFF) ? offset + (bit + n - 1) / 16 : bits ? offset + n - 1 : offset + n * size / 2 - 1;
        if (last >= ((mem == m) ? m.length : mw.length))
            return 147;
        if (busyWrites > 0) {
            busyWrites--;
            return 146; // in use
        }
        for (int k = 0; k < n * size; k++) {
            if (bit != 0xFF) {
                int w = offset + (bit + k) / 16, mask = 1 << ((bit + k) % 16);
                mw[w] = (short) ((q[p + k] != 0) ? mw[w] | mask : mw[w] & ~mask);
            } else if (bits)
                m[offset + k] = q[p + k] != 0;
            else {
                int w = offset + k / 2, shift = 8 * (k % 2);
                mw[w] = (short) (mw[w] & ~(0xFF << shift) | (q[p + k] & 0xFF) << shift);
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- XWAY / UNITE (protocol id 1)

    /** length of an XWAY header, read as NetworkProtocolXWAY.unmap reads it */
    static int headerLength(byte[] b) {
        int pos = 5;
        if ((b[0] & 1) == 1)
            for (int last = 0; last == 0; pos += (b[pos] & 7) + 1)
                last = b[pos] & 8;
        int g1 = b[2] & 15, g2 = b[4] & 15;
        if (g1 == 8 || g1 == 9 || g2 == 8 || g2 == 9)
            for (int last = 0; last == 0; pos += (b[pos] & 7) + 1)
                last = b[pos] & 8;
        return pos;
    }

    private byte[] xway(byte[] pdu) {
        int h = headerLength(pdu);
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.write(pdu, 0, h);
        byte[] a = unite(pdu, h, r.size());
        if (a == null)
            a = new byte[] { (byte) 0xFD };
        r.writeBytes(a);
        return r.toByteArray();
    }

    private static int word(byte[] b, int i) {
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8;
    }

    /** the UNITE answer to the request at q[p], or null for a negative answer; h is the answer header length */
    private byte[] unite(byte[] q, int p, int h) {
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        int code = q[p] & 0xFF;
        switch (code) {
        case 0xFA: // mirror
            r.write(0xFB);
            r.write(q, p + 2, q.length - p - 2);
            return r.toByteArray();
        case 0x4F: // read CPU
            return readCPU();
        case 0x24: // run
        case 0x25: // stop
            appStatus = (code == 0x24) ? APP_RUN : APP_STOP;
            return new byte[] { (byte) 0xFE };
        case 0x38: // read object list
            return readObjects(q, p);
        case 0x83: // write object, or diagnostic buffer logon / ack / logout
            if ((q[p + 2] & 0xFF) == 0x84)
                return diagnosticBuffer(q, p);
            return writeObject(q, p);
        case 0x82: // read next error, or Fipio
            if ((q[p + 2] & 0xFF) == 0x84)
                return readNextError();
            return fipio(q, p, h);
        case 0x43: // read I/O channel
            return readChannel(q, p);
        case 0x44: // status module
            return statusModule(q[p + 3], q[p + 4]);
        case 0x49: // digital module image
            return digitalImage(q[p + 4], q[p + 5]);
        case 0x36: // read Ethernet object
            if (word(q, p + 4) != IO_RACK || word(q, p + 6) != ETY_SLOT)
                return null;
            r.write(0x66);
            r.write(0);
            r.writeBytes(enetStats);
            return r.toByteArray();
        case 0xA4: // clear counters
            for (int i = 12; i < enetStats.length; i++)
                enetStats[i] = 0;
            return new byte[] { (byte) 0xFE };
        }
        return null;
    }

    private byte[] readCPU() {
        byte[] a = new byte[73];
        a[0] = 0x7F;
        a[2] = (byte) (appStatus == APP_RUN ? 1 : 2); // RUN led on, or blinking
        a[25] = 0x00;
        a[26] = 0x02; // 512 K RAM
        a[33] = 9;
        System.arraycopy(APP_NAME.getBytes(), 0, a, 34, APP_NAME.length());
        a[43] = (byte) APP_VERSION;
        a[44] = (byte) (APP_VERSION >> 8);
        a[61] = (byte) appStatus;
        a[62] = 1; // checksum ok
        a[67] = 1;
        a[68] = 1;
        a[69] = 1;
        a[71] = 4;
        a[72] = 0x00; // CPU in rack 0, slot 0
        return a;
    }

    /** the words (or bits) of a UNITE segment and type */
    private Object memory(int segment, int type) {
        switch (segment) {
        case 100:
            return type == 6 ? s : m;
        case 104:
            return mw;
        case 105:
            return kw;
        case 106:
            return sw;
        }
        return null;
    }

    private static int size(int type) {
        return type == 7 ? 1 : 2;
    }

    private byte[] readObjects(byte[] q, int p) {
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        int n = q[p + 3] & 0xFF;
        r.write(0x68);
        r.write(0x07);
        r.write(0);
        r.write(n);
        for (int i = 0, o = p + 4; i < n; i++, o += 7) {
            int type = q[o + 1] & 0xFF, ref = word(q, o + 2), qty = word(q, o + 5);
            Object mem = memory(q[o] & 0xFF, type);
            if (mem instanceof boolean[]) {
                boolean[] bits = (boolean[]) mem;
                if (ref + qty > bits.length) {
                    r.write(2);
                    continue;
                }
                r.write(0);
                byte[] b = new byte[qty / 8];
                for (int k = 0; k < qty; k++)
                    if (bits[ref + k])
                        b[k / 8] |= 1 << (k % 8);
                r.writeBytes(b);
                if (type == 5)
                    r.writeBytes(new byte[b.length]); // forced bits
            } else if (mem instanceof short[] && (type == 7 || type == 8)) {
                short[] words = (short[]) mem;
                if (ref + qty * size(type) > words.length) {
                    r.write(2);
                    continue;
                }
                r.write(0);
                for (int k = 0; k < qty * size(type); k++) {
                    r.write(words[ref + k]);
                    r.write(words[ref + k] >> 8);
                }
            } else
                r.write(4); // non existent object
        }
        return r.toByteArray();
    }

    private byte[] writeObject(byte[] q, int p) {
        int segment = q[p + 2] & 0xFF, type = q[p + 3] & 0xFF, ref = word(q, p + 4), qty = word(q, p + 7);
        Object mem = memory(segment, type);
        int status = 0;
        if (mem == null)
            status = 4;
        else if (mem == kw)
            status = 1;
        else if (mem instanceof boolean[]) {
            boolean[] bits = (boolean[]) mem;
            if (ref + qty > bits.length)
                status = 2;
            else
                for (int k = 0; k < qty; k++)
                    bits[ref + k] = (q[p + 9 + k / 8] & (1 << (k % 8))) != 0;
        } else {
            short[] words = (short[]) mem;
            if (ref + qty * size(type) > words.length)
                status = 2;
            else
                for (int k = 0; k < qty * size(type); k++)
                    words[ref + k] = (short) word(q, p + 9 + 2 * k);
        }
        return new byte[] { (byte) 0xB3, 0x07, 0, 0, 0, 0, 0, (byte) status };
    }

    private byte[] diagnosticBuffer(byte[] q, int p) {
        if (q[p + 3] == 1) { // ack: removes the alarm
            int id = word(q, p + 4);
            for (int i = 0; i < alarms.size(); i++)
                if (word(alarms.get(i), 0) == id) {
                    alarms.remove(i);
                    if (i < readIndex)
                        readIndex--;
                }
            return new byte[] { (byte) 0xB3, 0x07, 0, q[p + 4], q[p + 5], 0, 0 };
        }
        if (q[p + 9] == 1) // logout
            return new byte[] { (byte) 0xB3, 0x07, 0, 0, 0, 0, 0, 0 };
        short session = nextSession++;
        readIndex = 0;
        return new byte[] { (byte) 0xB3, 0x07, 0, (byte) session, (byte) (session >> 8), 0, 0, 0 };
    }

    private byte[] readNextError() {
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.write(0xB2);
        r.writeBytes(new byte[7]);
        if (readIndex >= alarms.size()) {
            readIndex = 0;
            r.write(0); // no more alarm
            return r.toByteArray();
        }
        r.write(1);
        r.write(0x90); // alarm number
        r.write(0);
        r.writeBytes(alarms.get(readIndex++));
        return r.toByteArray();
    }

    private byte[] fipio(byte[] q, int p, int h) {
        byte[] a = new byte[80];
        a[0] = (byte) 0xB2;
        if ((q[p + 8] & 0xFF) == 0x90) { // present devices
            a[11] = (byte) 0x80;
            a[12] = 4;
            a[13 + FIPIO_DEVICE / 8] = (byte) (1 << (FIPIO_DEVICE % 8));
            return a;
        }
        if (q[p + 7] != FIPIO_DEVICE)
            return a;
        // identification: a model block (0x81) and a submodule list (0xC1) holding the base reference (0x83)
        a[5] = FIPIO_DEVICE;
        int o = 11;
        String model = "TBX DES";
        a[o++] = (byte) 0x81;
        a[o++] = (byte) model.length();
        System.arraycopy(model.getBytes(), 0, a, o, model.length());
        o += model.length();
        a[o] = (byte) 0xC1;
        a[o + 1] = 12 + 15; // length of the submodule area from o + 2
        a[o + 2] = 0;
        a[o + 3] = 12;
        int r = o + 16;
        a[r] = (byte) 0x83;
        a[r + 1] = 11;
        System.arraycopy("TBXDES1622F".getBytes(), 0, a, r + 2, 11);
        a[10] = (byte) (h + r + 13); // end of the identification, as an index of the answer frame
        return a;
    }

    private byte[] readChannel(byte[] q, int p) {
        int rack = q[p + 3], slot = q[p + 4], channel = q[p + 5], code = q[p + 7];
        if (rack != IO_RACK || slot != IO_SLOT)
            return null;
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.writeBytes(new byte[] { 0x73, 0, 0, 1, 0 });
        if (code == 0) {
            int n = in.length - channel;
            r.writeBytes(new byte[] { 0, 0, 8, (byte) n });
            for (int i = 0; i < n; i++)
                r.write(in[channel + i] ? 1 : 0);
            r.write(0);
            for (int i = 0; i < n; i++)
                r.write(out[channel + i] ? 1 : 0);
            return r.toByteArray();
        }
        short[] words = (code == 4) ? qw : iw;
        int qty = q[p + 8], rank = q[p + 10];
        r.writeBytes(new byte[] { 0, 0, 0 });
        for (int i = 0; i < qty; i++) {
            short v = words[(channel + rank + i) % words.length];
            r.write(v);
            r.write(v >> 8);
        }
        return r.toByteArray();
    }

    /** product range, business type, product type and catalogue reference of the rack's modules */
    private static byte[] moduleKey(int slot) {
        switch (slot) {
        case 0:
            return new byte[] { 1, 1, 1, 0x57 }; // CPU
        case ETY_SLOT:
            return new byte[] { 1, 4, 2, 0x10 }; // Ethernet
        case IO_SLOT:
            return new byte[] { 1, 2, 3, 4 }; // 16 inputs / 16 outputs
        }
        return null;
    }

    private byte[] statusModule(int rack, int slot) {
        byte[] key = (rack == IO_RACK) ? moduleKey(slot) : null;
        if (key == null)
            return new byte[] { 0x74, 0, 0 };
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.writeBytes(new byte[] { 0x74, 0, 3 });
        r.writeBytes(key);
        r.writeBytes(key);
        r.writeBytes(new byte[] { 0, 0, 0x12, 1, 0 }); // status, -, version 1.2, leds, no submodule
        return r.toByteArray();
    }

    private byte[] digitalImage(int rack, int slot) {
        if (rack != IO_RACK || slot != IO_SLOT)
            return null;
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.writeBytes(new byte[] { 0x79, 0, 0, 0, 1, 1, 0, 32 }); // default, configurable, ON states only, 32 channels
        r.writeBytes(new byte[] { 0, 0, (byte) 0xFF, (byte) 0xFF }); // channels 16-31 are outputs
        r.write(32);
        byte[] b = new byte[4];
        for (int i = 0; i < 16; i++) {
            if (in[i])
                b[i / 8] |= 1 << (i % 8);
            if (out[i])
                b[2 + i / 8] |= 1 << (i % 8);
        }
        r.writeBytes(b);
        return r.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        String host = "127.0.0.1";
        boolean umas = true;
        for (String a : args)
            if (a.equals("--pl7"))
                umas = false;
            else
                host = a;
        new PlcDevice(umas).start(host);
        Thread.currentThread().join();
    }
}
