package com.prinofen.factorycast;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Label;
import java.util.function.Supplier;
import org.junit.After;
import org.junit.Test;
import stubs.Browser;
import stubs.PlcDevice;

/** The applet page, through the browser stand-in and the device stand-in. */
public class PageTest {
    PlcDevice device;
    Browser browser;

    @After
    public void close() {
        if (browser != null)
            browser.close();
        device.stop();
    }

    private void open(boolean umas) throws Exception {
        device = new PlcDevice(umas);
        device.start("127.0.0.1");
        browser = Browser.open("http://127.0.0.1/livelabel.html");
    }

    private static Label value(Applet label) {
        return (Label) label.getComponent(1);
    }

    private String value(String applet) {
        Applet a = browser.getApplet(applet);
        // Before init() the applet has no label, so the value reads as empty and await keeps
        // polling.
        return (a.getComponentCount() > 1) ? value(a).getText().trim() : ""; // before init()
    }

    private static void await(String expected, Supplier<String> actual) throws InterruptedException {
        // Polls up to 150 × 100 ms, i.e. 15 s, then asserts on the last value.
        for (int i = 0; i < 150 && !expected.equals(actual.get()); i++)
            Thread.sleep(100);
        assertEquals(expected, actual.get());
    }

    private void set(int word, int value) {
        // Holding the device lock keeps the device from serving a half-written pair of words.
        synchronized (device) {
            device.mw[word] = (short) value;
        }
    }

    @Test
    public void labelsAndTableShowFormattedValuesAndFollowChanges() throws Exception {
        open(true);
        synchronized (device) {
            device.mw[10] = 1234;
            device.m[5] = true;
            int level = Float.floatToIntBits(2.5f);
            // 2.5f is 0x40200000, so the low word 0x0000 goes in mw[20] and 0x4020 in mw[21].
            device.mw[20] = (short) level;
            device.mw[21] = (short) (level >> 16);
            // 100000 is 0x000186A0: 0x86A0, negative as a short, in mw[24] and 1 in mw[25].
            device.mw[24] = (short) 100000;
            device.mw[25] = (short) (100000 >> 16);
            // Stored as -5536; the table must show it as unsigned 60000.
            device.mw[12] = (short) 60000;
            device.mw[40] = 0xAB;
            device.mw[60] = 7;
        }
        await("1234", () -> value("Speed"));
        await("Running", () -> value("Pump"));
        await("6.0", () -> value("Level")); // 2.5 * GAIN + BIAS
        await("00AB", () -> value("Alarms"));
        await("7", () -> value("Flow"));
        await("true", () -> String.valueOf(value(browser.getApplet("Broken")).getForeground().equals(Color.red)));
        Applet table = browser.getApplet("Table");
        await("100000", () -> value((Applet) table.getComponent(0)).getText());
        await("60000", () -> value((Applet) table.getComponent(1)).getText());
        await("ON", () -> value((Applet) table.getComponent(2)).getText());

        set(10, -3);
        await("-3", () -> value("Speed"));

        // the manager: UMAS, symbols loaded; stop() suspends the updates, start() resumes them
        LiveLabelMgrApplet mgr = (LiveLabelMgrApplet) browser.getApplet("CommMgr");
        assertTrue(mgr.getCommBean().getServer() instanceof com.prinofen.factorycast.comm.umas.ClientHandler);
        assertTrue(mgr.getCommBean().getServer().isSymbolTableOK());
        mgr.stop();
        // After the wait, the 1.5 s with an unchanged -3 shows that polling is suspended.
        Thread.sleep(500);
        set(10, 55);
        Thread.sleep(1500);
        assertEquals("-3", value("Speed"));
        mgr.start();
        await("55", () -> value("Speed"));

        // Closing the page must disconnect and clear the server.
        browser.close();
        browser = null;
        assertNull(mgr.getCommBean().getServer());
    }

    @Test
    public void managerUsesXwayWhenThePlcRefusesUmas() throws Exception {
        open(false);
        set(10, 42);
        await("42", () -> value("Speed"));
        LiveLabelMgrApplet mgr = (LiveLabelMgrApplet) browser.getApplet("CommMgr");
        assertTrue(mgr.getCommBean().getServer() instanceof com.prinofen.factorycast.comm.xbf.ClientHandler);
    }
}
