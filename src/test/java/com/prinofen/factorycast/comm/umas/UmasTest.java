package com.prinofen.factorycast.comm.umas;

import static org.junit.Assert.*;

import com.prinofen.factorycast.CommBean;
import com.prinofen.factorycast.MonitorNumber;
import com.prinofen.factorycast.SetString;
import com.prinofen.factorycast.comm.GetRefRequest;
import com.prinofen.factorycast.comm.GetRefResponse;
import com.prinofen.factorycast.comm.NotFoundException;
import com.prinofen.factorycast.comm.SetRefRequest;
import com.prinofen.factorycast.comm.UpdateRequest;
import com.prinofen.factorycast.comm.ValueAdaptor;
import com.prinofen.factorycast.comm.xbf.DigitalModuleImage;
import com.prinofen.factorycast.comm.xbf.PremiumIOInterface;
import com.prinofen.factorycast.comm.xbf.StatusModule;
import java.beans.PropertyChangeEvent;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.PlcDevice;

/**
 * The device, bean and handler are shared by every test and keep their state between them. Each
 * test therefore sets the device words it asserts on before reading them.
 */
public class UmasTest {
    static PlcDevice device;
    static CommBean bean;
    static ClientHandler handler;

    @BeforeClass
    public static void connect() throws Exception {
        // Fixed so the exception messages compared below are the English ones.
        Locale.setDefault(Locale.ENGLISH);
        device = new PlcDevice(true);
        device.start("127.0.0.1");
        bean = new CommBean(Locale.ENGLISH);
        bean.setPollingDelay(100);
        bean.connect("127.0.0.1", true);
        // The cast holds only if the bean picked the UMAS handler for this device.
        handler = (ClientHandler) bean.getServer();
    }

    @AfterClass
    public static void disconnect() {
        bean.disconnect();
        device.stop();
    }

    /**
     * Any nonzero error code fails the test here, so callers only get the values of a read that
     * succeeded.
     */
    private static Object read(String address, int qty, int dt) throws Exception {
        GetRefResponse r = handler.getRef(new GetRefRequest("", address, (short) qty, (short) dt, false));
        assertEquals(0, r.getErrorCode());
        return r.getValues();
    }

    /**
     * The transaction ID is what the asserts use to pair each response with its request.
     */
    private static GetRefRequest request(String address, int id) {
        GetRefRequest r = new GetRefRequest("", address, (short) 1, (short) 0, false);
        r.setXactID(id);
        return r;
    }

    /**
     * Events other than "value" are skipped. A poll that waits 10 s with nothing returns null,
     * which ends the loop and fails.
     */
    static Number next(LinkedBlockingQueue<PropertyChangeEvent> q) throws InterruptedException {
        for (PropertyChangeEvent e; (e = q.poll(10, TimeUnit.SECONDS)) != null; )
            if (e.getPropertyName().equals("value"))
                return (Number) e.getNewValue();
        throw new AssertionError("no value");
    }

    @Test
    public void commBeanPicksUmasAndMonitorsAddressesAndSymbols() throws Exception {
        assertTrue(handler.isSymbolTableOK());
        // The device's own threads read this memory under the same lock.
        synchronized (device) {
            device.mw[50] = 11;
            device.mw[60] = 22;
        }
        LinkedBlockingQueue<PropertyChangeEvent> direct = new LinkedBlockingQueue<>(), symbol = new LinkedBlockingQueue<>();
        MonitorNumber m1 = new MonitorNumber(bean.getAdaptor());
        m1.addPropertyChangeListener(direct::add);
        m1.setAddress("%MW50");
        m1.register();
        MonitorNumber m2 = new MonitorNumber(bean.getAdaptor());
        m2.addPropertyChangeListener(symbol::add);
        // Flow names %MW60, so it reports the 22 set above.
        m2.setAddress("Flow");
        m2.register();
        // Both monitors are registered before polling starts, so the first poll already reports
        // their values.
        bean.start();
        assertEquals(11, next(direct).intValue());
        assertEquals(22, next(symbol).intValue());
        synchronized (device) {
            device.mw[60] = 23;
        }
        assertEquals(23, next(symbol).intValue());
        bean.stop();
    }

    @Test
    public void directAndSymbolValuesWrittenAreReadBack() throws Exception {
        // Data type 5 carries the word as an int, so 60000, past the short range, comes back
        // unchanged.
        handler.setRef(new SetRefRequest("", "%MW14", (short) 5, (short) 1, new int[] { 60000 }));
        assertArrayEquals(new int[] { 60000 }, (int[]) read("%MW14", 1, 5));
        // Total names %MD24, so the value written by address is read back by symbol.
        handler.setRef(new SetRefRequest("", "%MD24", (short) 6, (short) 1, new int[] { -70000 }));
        assertArrayEquals(new int[] { -70000 }, (int[]) read("Total", 1, 0));
        handler.setRef(new SetRefRequest("", "Level", (short) 8, (short) 1, new float[] { 1.5f }));
        assertArrayEquals(new float[] { 1.5f }, (float[]) read("%MF20", 1, 8), 0);
        // Only %M7 and %M8 are written, so the three bits read from %M6 start with the untouched
        // false.
        handler.setRef(new SetRefRequest("", "%M7", (short) 1, (short) 2, new boolean[] { true, true }));
        assertArrayEquals(new boolean[] { false, true, true }, (boolean[]) read("%M6", 3, 1));
        handler.setRef(new SetRefRequest("", "Flow", (short) 4, (short) 1, new short[] { -5 }));
        assertArrayEquals(new short[] { -5 }, (short[]) read("%MW60", 1, 4));
        // -5 is 0xFFFB: bits 0 and 1 are set and bit 2 is clear.
        assertArrayEquals(new boolean[] { true, true, false }, (boolean[]) read("%MW60.0", 3, 1));

        // Batch names %MW30.
        SetString text = new SetString(handler);
        text.setQuantity((short) 5);
        text.setValue("abc");
        text.setAddress("Batch");
        text.sendValues();
        // Only three bytes are read back, so whatever follows "abc" within the quantity of 5 is
        // not checked.
        assertEquals("abc", new String((byte[]) read("%MW30", 3, 9)));
    }

    @Test
    public void extensionsReadPlcInfoAndPremiumIO() throws Exception {
        // Extensions are looked up by interface. An interface the handler does not offer gives
        // null, as checked at the end.
        PlcInfoUMAS info = ((PlcInfoInterface) handler.getExtension(PlcInfoInterface.class)).getPlcInfo();
        assertNotNull(info);
        assertTrue(new PlcInfoUMAS().equals(new PlcInfoUMAS()));
        PremiumIOInterface io = (PremiumIOInterface) handler.getExtension(PremiumIOInterface.class);
        StatusModule status = io.getStatusModule((short) 0, (short) 3);
        assertTrue(status.isPresent() && status.isConfigured());
        assertEquals("1.2", status.getVersion());
        synchronized (device) {
            // In the image the 16 outputs follow the 16 inputs, so output 1 is state index 17.
            device.out[1] = true;
        }
        DigitalModuleImage image = io.getDigitalModuleImage((short) 0, (short) 3);
        assertEquals(16, image.getInputNumber());
        assertEquals(16, image.getOutputNumber());
        assertEquals(1, image.getState()[17]);
        assertNull(handler.getExtension(String.class));
    }

    @Test
    public void refusalsAndBadAddresses() throws Exception {
        try {
            handler.setRef(new SetRefRequest("", "%KW1", (short) 4, (short) 1, new short[] { 1 }));
            fail();
        } catch (UMASException e) {
            assertEquals("Illegal for write operation", e.getMessage());
        }
        try {
            // 5000 lies past the %MW words the device has.
            handler.setRef(new SetRefRequest("", "%MW5000", (short) 4, (short) 1, new short[] { 1 }));
            fail();
        } catch (Exception e) {
            assertEquals("Out of bounds", e.getMessage());
        }
        try {
            // An unknown symbol throws NotFoundException rather than returning an error code.
            handler.getRef(request("Nothing", 1));
            fail();
        } catch (NotFoundException e) {
        }
        // an I/O address is rejected at once, an item out of bounds gets its status
        LinkedBlockingQueue<GetRefResponse> rejected = new LinkedBlockingQueue<>();
        // A separate handler keeps these subscriptions apart from the shared one. Its rejections
        // come back through the callback queue.
        ClientHandler h = new ClientHandler(rejected::add, null);
        h.connect("127.0.0.1", false);
        try {
            // The rejected I/O item reaches the callback only. The returned array holds just the
            // %MW item, with status 147.
            GetRefResponse[] r = h.subscribeList(new GetRefRequest[] { request("%I0.3.1", 5), request("%MW5000", 6) });
            GetRefResponse io = rejected.poll(5, TimeUnit.SECONDS);
            assertEquals(5, io.getXactID());
            assertEquals(ValueAdaptor.SUBSCRIPTION_REJECTED, io.getErrorCode());
            assertEquals("Unsupported address for UMAS request", new String((char[]) io.getValues()));
            assertEquals(1, r.length);
            assertEquals(147, r[0].getErrorCode());
        } finally {
            h.disconnect();
        }
    }

    @Test
    public void writeRefusedInUseIsReplayedOnce() throws Exception {
        synchronized (device) {
            // The next write is refused as in use; the handler then replays it by itself.
            device.busyWrites = 1;
        }
        try {
            handler.setRef(new SetRefRequest("", "%MW70", (short) 4, (short) 1, new short[] { 9 }));
            fail();
        } catch (Exception e) {
            assertEquals("Object in use (not accessible)", e.getMessage());
        }
        // the handler serves other requests while the replay waits
        Thread.sleep(200);
        long t = System.currentTimeMillis();
        read("%MW71", 1, 4);
        // The read must not wait behind the pending replay. 2 s is well under the 5.3 s wait
        // below.
        assertTrue(System.currentTimeMillis() - t < 2000);
        // This wait must outlast the handler's replay delay, or the read-back finds the old value.
        Thread.sleep(5300);
        assertArrayEquals(new short[] { 9 }, (short[]) read("%MW70", 1, 4));
    }

    @Test
    public void optimizersPackRequestsAndKeepEachResponse() throws Exception {
        GetRefRequest[] requests = new GetRefRequest[40];
        synchronized (device) {
            for (int i = 0; i < requests.length; i++) {
                requests[i] = request("%MW" + (200 + i), 100 + i);
                device.mw[200 + i] = (short) (1000 + i);
            }
        }
        // 40 single words at 31 objects a request make 31 + 9, so two requests.
        Vector packed = handler.createRequests(requests);
        assertEquals(2, packed.size()); // 31 objects at most a request
        int n = 0;
        for (Object o : packed)
            for (GetRefResponse r : handler.getRefs((UpdateRequest) o)) {
                assertEquals(100 + n, r.getXactID());
                assertEquals(1000 + n, ((short[]) r.getValues())[0]);
                n++;
            }
        assertEquals(40, n);

        // a subscription of 35 symbols: one 0x22 request, the most UpdateOptimizerBOL packs
        GetRefRequest[] symbols = new GetRefRequest[35];
        for (int i = 0; i < symbols.length; i++)
            symbols[i] = request("Flow", 300 + i);
        synchronized (device) {
            device.mw[60] = 35;
        }
        GetRefResponse[] values = handler.subscribeList(symbols);
        // Every subscription is dropped so the shared handler stops polling these 35 items.
        for (GetRefRequest symbol : symbols)
            handler.unsubscribe(symbol.getXactID());
        assertEquals(35, values.length);
        for (GetRefResponse r : values)
            assertArrayEquals(new short[] { 35 }, (short[]) r.getValues());
    }
}
