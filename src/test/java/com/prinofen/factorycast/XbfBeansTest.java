package com.prinofen.factorycast;

import static org.junit.Assert.*;

import com.prinofen.factorycast.comm.BadDataTypeException;
import com.prinofen.factorycast.comm.InvalidAccessException;
import com.prinofen.factorycast.comm.NotFoundException;
import java.beans.PropertyChangeEvent;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.PlcDevice;

/** The beans over XWAY/UNITE: a PLC without UMAS. */
public class XbfBeansTest {
    static PlcDevice device;
    static CommBean bean;

    @BeforeClass
    public static void connect() throws Exception {
        device = new PlcDevice(false);
        device.start("127.0.0.1");
        bean = new CommBean(Locale.ENGLISH);
        // 100 ms polling keeps changes well inside next()'s 10 s wait.
        bean.setPollingDelay(100);
        bean.connect("127.0.0.1", true);
    }

    @AfterClass
    public static void disconnect() {
        bean.disconnect();
        device.stop();
    }

    static PropertyChangeEvent next(LinkedBlockingQueue<PropertyChangeEvent> q, String property) throws InterruptedException {
        // Skips events of other properties and fails after 10 s without a match.
        for (PropertyChangeEvent e; (e = q.poll(10, TimeUnit.SECONDS)) != null; )
            if (e.getPropertyName().equals(property))
                return e;
        throw new AssertionError("no " + property);
    }

    @Test
    public void monitorsGetValuesOfAddressesAndSymbolsAndErrors() throws Exception {
        assertTrue(bean.getServer() instanceof com.prinofen.factorycast.comm.xbf.ClientHandler);
        assertTrue(bean.getServer().isSymbolTableOK());
        synchronized (device) {
            device.mw[10] = 321;
            device.mw[50] = 7;
        }
        LinkedBlockingQueue<PropertyChangeEvent> direct = new LinkedBlockingQueue<>(), symbol = new LinkedBlockingQueue<>(),
                bad = new LinkedBlockingQueue<>(), adapted = new LinkedBlockingQueue<>();
        MonitorNumber m1 = new MonitorNumber(bean.getAdaptor());
        m1.addPropertyChangeListener(direct::add);
        MonitorAdapter adapter = new MonitorAdapter();
        m1.addPropertyChangeListener(adapter);
        adapter.addPropertyChangeListener(adapted::add);
        m1.setAddress("%MW50");
        // Both monitors are registered before start(), so they go in the one subscription list.
        m1.register();
        MonitorNumber m2 = new MonitorNumber(bean.getAdaptor());
        m2.addPropertyChangeListener(symbol::add);
        m2.setAddress("Speed");
        m2.register();
        bean.start();

        assertEquals(7, ((Number) next(direct, "value").getNewValue()).intValue());
        // MonitorAdapter passes the value on as a String.
        assertEquals("7", next(adapted, "value").getNewValue());
        assertEquals(321, ((Number) next(symbol, "value").getNewValue()).intValue());
        synchronized (device) {
            device.mw[50] = 8;
        }
        assertEquals(8, ((Number) next(direct, "value").getNewValue()).intValue());
        assertEquals("8", next(adapted, "value").getNewValue());

        MonitorNumber m3 = new MonitorNumber(bean.getAdaptor());
        m3.addPropertyChangeListener(bad::add);
        // Registered after start(); the rejection text must end with the address.
        m3.setAddress("%ZZ1");
        m3.register();
        assertTrue(((String) next(bad, "subscribeStatus").getNewValue()).endsWith(" for %ZZ1"));
        // Stops polling so the other test runs without these subscriptions.
        bean.stop();
    }

    @Test
    public void setStringChecksAccessSymbolsAndTypes() throws Exception {
        SetString set = new SetString(bean.getServer());
        set.enableAccessChecking(bean.getServer().getVarLookup());
        set.setQuantity((short) 4);
        set.setValue("ab");
        set.setAddress("%MW120");
        try {
            set.sendValues();
            fail();
        } catch (InvalidAccessException e) {
            // Quantity 4 from %MW120 spans %MW120 to %MW123, and the message names both ends.
            assertTrue(e.getMessage().endsWith("%MW120 - %MW123"));
        }
        set.setAddress("Nothing");
        try {
            set.sendValues();
            fail();
        } catch (NotFoundException e) {
        }
        set.setAddress("Speed");
        try {
            set.sendValues();
            fail();
        } catch (BadDataTypeException e) {
        }
        // XWAY has no byte objects: a string does not fit a word
        set.setAddress("Batch");
        try {
            set.sendValues();
            fail();
        } catch (BadDataTypeException e) {
        }
    }
}
