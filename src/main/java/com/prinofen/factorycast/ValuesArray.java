/*
 * Holds a list of value strings split on semicolons and newlines and converts them to typed arrays
 * only when a getter is called. Text comes from a constructor, from setValues, or from a
 * TextComponent event through textValueChanged, and each path goes through parse. setValues then
 * notifies property-change listeners. The parse step and every getter lock on this object, so a
 * getter always sees one whole parse result.
 */
package com.prinofen.factorycast;

import java.awt.TextComponent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.BitSet;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class to hold an array of Values as typed strings, forming them within the 
 * getXXXX() functions
 */
public class ValuesArray implements TextListener, Serializable
{
	static final long serialVersionUID = 1795866395554377065L;

    /**
     * Holds only trimmed, non-empty token strings; parse replaces the whole contents on each call.
     */
    private Vector values = new Vector();
    private PropertyChangeSupport boundSupport = new PropertyChangeSupport(this);
    /**
     * When false, every array getter except getBITS returns a one-element zero or false array for
     * an empty list instead of an empty array.
     */
    private boolean fAllowNoValues = false;

    public ValuesArray() {}
    public ValuesArray(String s1)
    { 
        parse(s1); 
    }

    public ValuesArray(String s1, boolean fAllowNoValues) 
    { 
        this.fAllowNoValues = fAllowNoValues;
        parse(s1); 
    }



    public void setValues(String s1) 
    { 
        synchronized (this) { parse(s1); }
        // Fires outside the lock with a null name and null values, so all listeners are notified
        // every time, even when the text did not change.
        boundSupport.firePropertyChange(null, null, null); 
    }

    public void textValueChanged(TextEvent ev)
    {
        // Casts the event source to TextComponent, so a source of any other type throws
        // ClassCastException.
        setValues(((TextComponent)ev.getSource()).getText()); 
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener l) 
    { 
        boundSupport.addPropertyChangeListener(l); 
    }
    public synchronized void removePropertyChangeListener(PropertyChangeListener l)
    { 
        boundSupport.removePropertyChangeListener(l); 
    }

    public synchronized java.util.BitSet getBITS()
    {
        BitSet bits = new BitSet();

        // Skips negative and unparsable tokens, so "3;-1;x;5" sets only bits 3 and 5.
        for (int i=0; i<values.size(); ++i)
            try {
                int dint = Integer.parseInt((String)values.elementAt(i));
                if (dint >=0) bits.set(dint);
            } catch (NumberFormatException nfe) {}

        return bits;
    }

    public synchronized Number[] getNUMBERS()
    {
        if (values.size() == 0 && fAllowNoValues == false) return new Number[] { new Integer(0) };

        Number[] n = new Number[values.size()];
        for (int i=0; i<n.length; ++i)
        {
            // Uppercasing lets a lowercase exponent count too: "1e3" gives Float 1000.0, "42"
            // gives Long 42, and a bad token gives Integer 0.
            String s1 = (((String)values.elementAt(i)).toUpperCase());
            try {
                if (s1.indexOf(".") < 0 && s1.indexOf("E") < 0)
                    n[i] = new Long(s1);

                else
                    n[i] = new Float(s1);

            } catch (NumberFormatException nfe) { n[i] =  new Integer(0); }            
        }

        return n;
    }

    public synchronized boolean[] getBOOLS()
    {
        if (values.size() == 0 && fAllowNoValues == false) return new boolean[] {false};

        boolean[] b = new boolean[values.size()];
        for (int i=0; i<b.length; ++i)
            b[i] = (values.elementAt(i).equals("0")) ? false : true;

        return b;
    }

    public synchronized float[] getREALS()
    {
        if (values.size() == 0 && fAllowNoValues == false) return new float[] {0};

        float[] f = new float[values.size()];
        for (int i=0; i<f.length; ++i)
            try {
                f[i] = Float.valueOf((String)values.elementAt(i)).floatValue();
            } catch (NumberFormatException nfe) { f[i] = 0; }

        return f;
    }

    public synchronized byte[] getSHORTS()
    {
        if (values.size() == 0 && fAllowNoValues == false) return new byte[] {0};

    	byte[] b = new byte[values.size()];
        for (int i=0; i<b.length; ++i)
            try {
                // Uses the byte range -128..127 despite the method name, so "200" falls into the
                // catch and becomes 0.
                b[i] = Byte.parseByte((String)values.elementAt(i));
            } catch (NumberFormatException nfe) { b[i] = 0; }

        return b;
    }

    public synchronized short[] getUSHORTS()
    {
        if (values.size() == 0 && fAllowNoValues == false) return new short[] {0};

        short[] s = new short[values.size()];
        for (int i=0; i<s.length; ++i)
            try {
                s[i] = Short.parseShort((String)values.elementAt(i));
				// Throwing sends negative values to the same catch as parse errors, so "-5"
				// becomes 0.
				if (s[i] < 0) throw new NumberFormatException();
            } catch (NumberFormatException nfe) { s[i] = 0; }

        return s;
    }

    public synchronized short[] getINTS()
    {
        if (values.size() == 0 && fAllowNoValues == false) return new short[] {0};

        short[] s = new short[values.size()];
        for (int i=0; i<s.length; ++i)
            try {
                // Parses into the short range, so "40000" becomes 0.
                s[i] = Short.parseShort((String)values.elementAt(i));
            } catch (NumberFormatException nfe) { s[i] = 0; }

        return s;
    }

    public synchronized int[] getUINTS()
    {
        if (values.size() == 0 && fAllowNoValues == false) return new int[] {0};

        int[] i = new int[values.size()];
        for (int k=0; k<i.length; ++k)
            try {
                i[k] = Integer.parseInt((String)values.elementAt(k));
				// Negative values are zeroed through the catch, as in getUSHORTS.
				if (i[k] < 0) throw new NumberFormatException();
            } catch (NumberFormatException nfe) { i[k] = 0; }

        return i;
    }

    public synchronized int[] getDINTS()
    {
        if (values.size() == 0 && fAllowNoValues == false) return new int[] {0};

        int[] i = new int[values.size()];
        for (int k=0; k<i.length; ++k)
            try {
                i[k] = Integer.parseInt((String)values.elementAt(k));
            } catch (NumberFormatException nfe) { i[k] = 0; }

        return i;
    }

    public synchronized long[] getUDINTS()
    {
        if (values.size() == 0 && fAllowNoValues == false) return new long[] {0};

        long[] l = new long[values.size()];
        for (int i=0; i<l.length; ++i)
            try {
                l[i] = Long.parseLong((String)values.elementAt(i));
				// Accepts the full positive long range; negatives and overflow become 0.
				if (l[i] < 0) throw new NumberFormatException();
            } catch (NumberFormatException nfe) { l[i] = 0; }

        return l;
    }

    private void parse(String s)
    {
		// Clearing first makes each parse a full replacement rather than an append.
		values.removeAllElements();
		StringTokenizer t = new StringTokenizer(s, ";" + '\n');
        while (t.hasMoreTokens())
        {
            String s1 = t.nextToken().trim();
            // Tokens that are blank after trimming are dropped, so "1; ;2" gives two values.
            if (s1.length() > 0) values.addElement(s1);
        }
    }

}
