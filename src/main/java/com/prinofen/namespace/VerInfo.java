package com.prinofen.namespace;

/**
 * Version of a PLC program, held as the text "name:major.minor".
 */
public class VerInfo implements java.io.Serializable
{
    private String text;

    public VerInfo(String text)
    {
        this.text = text;
    }

    public boolean equals(Object that)
    {
        // Compares the full text, version included.
        return that instanceof VerInfo && text.equals(((VerInfo) that).text);
    }

    public int hashCode()
    {
        return text.hashCode();
    }

    /**
     * True when both versions belong to the same program.
     */
    public boolean symbolVerSame(VerInfo that)
    {
        // Only the part before the last colon counts, so "App:1.2" and "App:1.3" match; a text
        // with no colon is compared whole.
        return that != null && getName().equals(that.getName());
    }

    private String getName()
    {
        int colon = text.lastIndexOf(':');
        return (colon >= 0) ? text.substring(0, colon) : text;
    }

    public String toDisplayString() { return text; }
}
