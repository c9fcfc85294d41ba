package com.prinofen.factorycast.comm;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;

public class AlarmObjectTest {
    /**
     * The status byte alone decides both the ack state and whether the alarm may be deleted. Of
     * the statuses here, only 6 is deletable.
     */
    @Test
    public void ackStatusAndDeletableRules() {
        assertEquals(AlarmObject.ACKALARM, new AlarmObject("a", "", 1, (byte) 0, (byte) 5).getAckStatus());
        assertEquals(AlarmObject.NOACKALARM, new AlarmObject("a", "", 1, (byte) 0, (byte) 6).getAckStatus());
        assertEquals(AlarmObject.NOACKREQUIRED, new AlarmObject("a", "", 1, (byte) 0, (byte) 1).getAckStatus());
        assertFalse(new AlarmObject("a", "", 1, (byte) 0, (byte) 1).isDeletable());
        assertFalse(new AlarmObject("a", "", 1, (byte) 0, (byte) 4).isDeletable());
        assertTrue(new AlarmObject("a", "", 1, (byte) 0, (byte) 6).isDeletable());
    }

    @Test
    public void packedDateAndSampleAlarm() {
        AlarmObject a = new AlarmObject();
        // 2024-03-15 10:20:30, years counted from 1997
        a.SetDate_start(new byte[] { 30, (byte) 165, (byte) 222, 108 });
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 15, 10, 20, 30).getTime(), a.GetDate_start());

        // System.out is swapped for a buffer to capture what main prints. The finally restores it
        // even if main throws, so later output is not lost.
        PrintStream stdout = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            AlarmObject.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        assertTrue(buf.toString().contains("InstanceName: toto"));
        assertTrue(buf.toString().contains("number: 4"));
    }
}
