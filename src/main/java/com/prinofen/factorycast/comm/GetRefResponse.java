package com.prinofen.factorycast.comm;

import java.io.Serializable;

/**
 * Instances of this class represent the response to a
 * {@link GetRefRequest}, either for a single request or for
 * a subscription request made with
 * {@link ClientHandlerInterface#subscribe}
 * or {@link ClientHandlerInterface#subscribeList}.
 * Error responses carry an error code and a message held as
 * a character array.
 */
public class GetRefResponse extends Response implements Serializable {
    private short idDataType;
    private short cQty;
    private Object values;

    /**
     * Constructor for <code>GetRefResponse</code>. A
     * <code>GetRefResponse</code> instance is the response
     * to a {@link GetRefRequest} instance. The value array
     * is allocated according to the data type; unknown data
     * types get no array.
     * @param idX
     *   Transaction ID of the original
     *   {@link GetRefRequest} request.
     * @param cQ
     *   Number of data elements.
     * @param idDT
     *   Data type ID.
     */
    public GetRefResponse(int idX, short cQ, short idDT) {
        super(idX);
        idDataType = idDT;
        cQty = cQ;
        // Each data type ID selects one primitive array type with cQty elements, and equals casts
        // by the same grouping. IDs not listed leave values null. A negative cQty makes the
        // allocation throw NegativeArraySizeException.
        switch (idDT) {
            case 1:
            case 27:
            case 28:
                values = new boolean[cQty];
                break;
            case 2:
            case 9:
                values = new byte[cQty];
                break;
            case 3:
            case 4:
            case 22:
                values = new short[cQty];
                break;
            case 5:
            case 6:
            case 14:
            case 15:
            case 26:
            case 29:
                values = new int[cQty];
                break;
            case 7:
            case 10:
            case 16:
            case 30:
            case 31:
                values = new long[cQty];
                break;
            case 8:
                values = new float[cQty];
                break;
            case 0:
                values = new char[cQty];
                break;
        }
    }

    /**
     * Creates an error response whose values are the characters
     * of the message, or "?" when there is no message.
     */
    public GetRefResponse(int idX, String out, int errCode) {
        super(idX);
        // A null or empty message becomes "?", so an error response always carries at least one
        // character.
        if (out == null || out.length() == 0) out = "?";
        // Data type 0 pairs with a char array, which matches the allocating constructor and the
        // char branch in equals.
        idDataType = 0x0000;
        // The quantity is the message length, so "?" gives 1.
        cQty = (short)(out.length());
        values = out.toCharArray();
        idError = errCode;
    }

    /**
     * A fresh array of the same type is allocated through the main constructor, and then cQty
     * elements are copied. Unknown data types keep values null and copy nothing. idError is set
     * here because the main constructor leaves it unset.
     */
    public GetRefResponse(GetRefResponse cp) {
        this(cp.idXact, cp.cQty, cp.idDataType);
        if (values != null) System.arraycopy(cp.values, 0, values, 0, cQty);
        idError = cp.idError;
    }

    public GetRefResponse copy() {
        return new GetRefResponse(this);
    }

    /**
     * Qualifies the number of values returned in this response.
     * @return
     *   Returns the number of data elements in this instance.
     */
    public short getQuantity() { return cQty; }

    /**
     * Qualifies the data type of the array returned in
     * this instance.
     * @return
     *   The data type ID of this instance.
     */
    public short getDatatype() {
        return idDataType;
    }

    /**
     * Returns the values contained in this instance.
     * @return
     *   Primitive array holding the values; its element type
     *   depends on the data type of this instance.
     */
    public Object getValues() {
        return values;
    }

    /**
     * This overloads rather than overrides Object.equals, so it is used only when the argument's
     * static type is GetRefResponse.
     */
    public boolean equals(GetRefResponse res) {
        // The header fields are compared first. Equal data types mean both arrays come from the
        // same constructor branch, which is what makes the casts below hold.
        boolean fe = res != null &&
                     res.idError == idError &&
                     res.idXact == idXact &&
                     res.cQty == cQty &&
                     res.idDataType == idDataType;

        if (fe) {
            // Data types without a case compare equal on the header fields alone.
            switch (idDataType) {
                case 5:
                case 6:
                case 14:
                case 15:
                case 26:
                case 29: {
                    int[] iq = (int[])values;
                    int[] ias = (int[])res.values;

                    for (int i=0; i < cQty; i++) {
                        if (iq[i] != ias[i]) {
                            fe=false;
                            break;
                        }
                    }
                    break;
                }

                case 7:
                case 10:
                case 16:
                case 30:
                case 31: {
                    long[] zq = (long[])values;
                    long[] zas = (long[])res.values;

                    for (int i=0; i < cQty; i++) {
                        if (zq[i] != zas[i]) {
                            fe=false;
                            break;
                        }
                    }
                    break;
                }

                case 3:
                case 4:
                case 22: {
                    short[] uq = (short[])values;
                    short[] uas = (short[])res.values;

                    for (int i=0; i < cQty; i++) {
                        if (uq[i] != uas[i]) {
                            fe=false;
                            break;
                        }
                    }
                    break;
                }

                case 1:
                case 27:
                case 28: {
                    boolean[] dq = (boolean[])values;
                    boolean[] das = (boolean[])res.values;

                    for (int i=0; i < cQty; i++) {
                        if (dq[i] != das[i]) {
                            fe=false;
                            break;
                        }
                    }
                    break;
                }

                case 0: {
                    char[] aq = (char[])values;
                    char[] aas = (char[])res.values;

                    for (int i=0; i < cQty; i++) {
                        if (aq[i] != aas[i]) {
                            fe=false;
                            break;
                        }
                    }
                    break;
                }

                case 2:
                case 9:{
                    byte[] bq = (byte[])values;
                    byte[] bas = (byte[])res.values;

                    for (int i=0; i < cQty; i++) {
                        if (bq[i] != bas[i]) {
                            fe=false;
                            break;
                        }
                    }
                    break;
                }

                case 8: {
                    float[] sq = (float[])values;
                    float[] sas = (float[])res.values;

                    for (int i=0; i < cQty; i++) {
                        // The != comparison means a NaN element never matches, and 0.0f matches
                        // -0.0f.
                        if (sq[i] != sas[i]) {
                            fe=false;
                            break;
                        }
                    }
                    break;
                }

            }
        }
        return fe;
    }
}
