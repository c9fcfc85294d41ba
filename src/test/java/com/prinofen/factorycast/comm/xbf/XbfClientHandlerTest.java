package com.prinofen.factorycast.comm.xbf;

import static org.junit.Assert.*;

import com.prinofen.factorycast.comm.AlarmObject;
import com.prinofen.factorycast.comm.GetRefRequest;
import com.prinofen.factorycast.comm.GetRefResponse;
import com.prinofen.factorycast.comm.N_mmi;
import com.prinofen.factorycast.comm.ResultReadNextError;
import com.prinofen.factorycast.comm.SetRefRequest;
import com.prinofen.factorycast.comm.XBFException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.PlcDevice;

/**
 * The device here has no UMAS, so this handler works over XWAY.
 */
public class XbfClientHandlerTest {
    static PlcDevice device;
    static ClientHandler handler;
    /**
     * Static and shared: it keeps subscription responses from every test, so readers skip what is
     * not theirs.
     */
    static LinkedBlockingQueue<GetRefResponse> values = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void connect() throws Exception {
        device = new PlcDevice(false);
        device.start("127.0.0.1");
        handler = new ClientHandler(values::add, null);
        handler.connect("127.0.0.1", true);
    }

    @AfterClass
    public static void disconnect() {
        handler.disconnect();
        device.stop();
    }

    private static Object read(String address, int qty, int dt) throws Exception {
        GetRefResponse r = handler.getRef(new GetRefRequest("", address, (short) qty, (short) dt, false));
        assertEquals(0, r.getErrorCode());
        return r.getValues();
    }

    /**
     * The argument order differs from SetRefRequest: data type before values, quantity last.
     */
    private static void write(String address, int dt, Object values, int qty) throws Exception {
        assertEquals(0, handler.setRef(new SetRefRequest("", address, (short) dt, (short) qty, values)).getErrorCode());
    }

    @Test
    public void valuesWrittenAreReadBackAndPolled() throws Exception {
        write("%MW10", 4, new short[] { 1234, -5 }, 2);
        assertArrayEquals(new short[] { 1234, -5 }, (short[]) read("%MW10", 2, 4));
        write("%MD24", 6, new int[] { 70000 }, 1);
        assertArrayEquals(new int[] { 70000 }, (int[]) read("%MD24", 1, 6));
        write("%MF20", 8, new float[] { 2.5f }, 1);
        assertArrayEquals(new float[] { 2.5f }, (float[]) read("%MF20", 1, 8), 0);
        write("%M10", 1, new boolean[] { true, false, true }, 3);
        assertArrayEquals(new boolean[] { true, false, true }, (boolean[]) read("%M10", 3, 1));
        // A full byte of bits, unlike the three above, which fill only part of one.
        boolean[] eight = { true, false, true, true, false, false, true, false };
        write("%M200", 1, eight, 8);
        assertArrayEquals(eight, (boolean[]) read("%M200", 8, 1));
        // Speed names %MW10, so it reports the 1234 written above.
        assertArrayEquals(new short[] { 1234 }, (short[]) read("Speed", 1, 0));
        synchronized (device) {
            device.in[2] = true;
            device.iw[1] = 42;
        }
        // %I3.2 is rack 0, slot 3, channel 2. in[2] was set above and channel 3 is clear.
        assertArrayEquals(new boolean[] { true, false }, (boolean[]) read("%I3.2", 2, 0));
        assertArrayEquals(new short[] { 42 }, (short[]) read("%IW3.1", 1, 0));

        GetRefRequest sub = new GetRefRequest("", "%MW40", (short) 1, (short) 4, false);
        sub.setXactID(77);
        handler.subscribe(sub);
        synchronized (device) {
            device.mw[40] = 99;
        }
        GetRefResponse r;
        // Earlier polls may still carry the old value or another ID. Loop until ID 77 reports 99,
        // failing after 5 s with no response.
        do {
            r = values.poll(5, TimeUnit.SECONDS);
            assertNotNull(r);
        } while (r.getXactID() != 77 || ((short[]) r.getValues())[0] != 99);
        assertTrue(handler.unsubscribe(77));
    }

    @Test
    public void writeToConstantIsRefusedWithItsStatus() throws Exception {
        try {
            handler.setRef(new SetRefRequest("", "%KW3", (short) 4, (short) 1, new short[] { 1 }));
            fail();
        } catch (XBFException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("object is read only"));
        }
    }

    @Test
    public void cpuModulesAndEthernetStatistics() throws Exception {
        StatusCPU cpu = handler.getStatusCPU();
        assertEquals("PUMPS", cpu.getApplicationName());
        // Stop then run leaves the application running for the tests that follow.
        handler.stopApplication();
        assertEquals(PlcDevice.APP_STOP, handler.getStatusCPU().getApplicationStatus());
        handler.runApplication();
        assertEquals(PlcDevice.APP_RUN, handler.getStatusCPU().getApplicationStatus());

        StatusModule status = handler.getStatusModule((short) 0, (short) 3);
        assertTrue(status.isPresent() && status.isConfigured());
        assertEquals("1.2", status.getVersion());
        synchronized (device) {
            device.in[2] = true;
        }
        DigitalModuleImage image = handler.getDigitalModuleImage((short) 0, (short) 3);
        assertEquals(16, image.getInputNumber());
        assertEquals(16, image.getOutputNumber());
        assertEquals(1, image.getState()[2]);

        ObjectValues stats = handler.readEnetObject(0, 1);
        assertEquals("ETH_STATUS_100MB", stats.getStatus());
        // clearCounter must bring this nonzero retry counter to 0.
        assertEquals(0x48494A4B, stats.getRetry());
        handler.clearCounter();
        assertEquals(0, handler.readEnetObject(0, 1).getRetry());
        // no Ethernet module there: the PLC's negative answer
        try {
            handler.readEnetObject(0, 5);
            fail();
        } catch (XBFException e) {
            assertTrue(e.getMessage().length() > 0);
        }
    }

    @Test
    public void fipioAndDiagnosticBuffer() throws Exception {
        FipioIdentVariable ident = new FipioIdentVariable();
        // Device 3 is bit 3 of byte 0 of the presence bitmap: 1 << 3 = 8.
        assertTrue(handler.getFipioIdentificationVariable((short) 3, ident));
        assertEquals("TBX DES TBXDES1622F", ident.getRefBase());
        byte[] present = new byte[8];
        handler.getFipioPresentDevice(present);
        assertEquals(1 << 3, present[0]);

        N_mmi session = new N_mmi();
        synchronized (device) {
            device.nextSession = 0x80;
        }
        handler.logonDiagBuffer(new byte[2], session);
        assertEquals(0x80, session.getN_mmi());
        AlarmObject alarm = new AlarmObject();
        ResultReadNextError result = new ResultReadNextError();
        handler.readNextErrorDiagBuffer(session, alarm, result);
        assertEquals(1, result.getResult());
        assertEquals("Pump1 overload", alarm.GetComment());
        assertEquals("PUMPS_1", alarm.GetInstanceName());
        assertEquals(AlarmObject.ACKALARM, alarm.getAckStatus());
        assertEquals(0x90, alarm.GetNumber());
        assertEquals(0x181, alarm.GetFirst_status());
        assertEquals(0x90, alarm.GetpStsHandle());
        handler.ackErrorDiagBuffer(session, alarm.GetIndex_Number());
        // After the ack, the first read gets the remaining alarm and the second finds none, so the
        // result is 0.
        handler.readNextErrorDiagBuffer(session, new AlarmObject(), result);
        handler.readNextErrorDiagBuffer(session, new AlarmObject(), result);
        assertEquals(0, result.getResult());
        handler.logoutDiagBuffer(session);
        synchronized (device) {
            // Only the acknowledged alarm has left the buffer. Reading alone removes nothing.
            assertEquals(1, device.alarms.size());
        }
    }
}
