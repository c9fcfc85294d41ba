/*
 * Abstract base for refs that write one or more numeric values to an address through a
 * ClientHandlerInterface server. Subclasses change the values through setNumberValue or
 * setNumberValues; each change drops the cached value object, which getValueObject rebuilds lazily
 * from the numbers using the value type, or the datatype when the value type is 0. sendValues
 * first resolves the value type from a direct address or a symbol table entry, then optionally
 * checks write access, builds a SetRefRequest and throws on a nonzero error code. setAddress and
 * setDatatype reset the value type to 0 so that the next send resolves it again.
 */
package com.prinofen.factorycast;

import com.prinofen.dt.DT;
import com.prinofen.factorycast.comm.BadDataTypeException;
import com.prinofen.factorycast.comm.ClientHandlerInterface;
import com.prinofen.factorycast.comm.FCIOException;
import com.prinofen.factorycast.comm.InvalidAccessException;
import com.prinofen.factorycast.comm.InvalidAddressException;
import com.prinofen.factorycast.comm.InvalidSymbolTableException;
import com.prinofen.factorycast.comm.NotFoundException;
import com.prinofen.factorycast.comm.Request;
import com.prinofen.factorycast.comm.SetRefRequest;
import com.prinofen.factorycast.comm.SetRefResponse;
import com.prinofen.factorycast.comm.StatusMessages;
import com.prinofen.factorycast.comm.UtilInterface;
import com.prinofen.misc.GlobalConfig;
import com.prinofen.namespace.VarLookupInterface;
import com.prinofen.vars.VarInfo;

public abstract class SetRef extends Ref implements ServerChangeListener, java.io.Serializable {
    static final long serialVersionUID = 2385222702371577736L;

    /**
     * When null, sendValues skips the write access check; enableAccessChecking sets it.
     */
    private transient VarLookupInterface varLookupAccess;

    /*
     * Cached raw value object built from the number values.
     */
    private transient Object valueObj;

    /*
     * [serializable] The value(s) dispatched.
     */
    private Number[] values = { new Long(0) };

    /*
     * [serializable]
     */
    String strval;

    /**
     * SetRef constructor.
     */
    protected SetRef(short datatype) {
        // With no server, sendValues only prints a message until serverChanged supplies one.
        super(datatype);
    }

    /**
     * SetRef constructor.
     */
    protected SetRef(ClientHandlerInterface server, short datatype) {
        super(datatype);

        this.server = server;
    }

    public short getQuantity() {
        // The default one-element array gives a quantity of 1.
        return (values != null) ? (short) values.length : 0;
    }

    public synchronized void setAddress(String addr) {
        // Must have a technique for identifying the value type now
        setValueType((short) 0);
        // The cached value object was built for the old value type, so it must be rebuilt.
        clearValueObject();

        super.setAddress(addr);
    }

    public void enableAccessChecking(VarLookupInterface server) {
        varLookupAccess = server;
    }

    /**
     * Sends the values out over the connection
     */
    public final synchronized void sendValues() throws Exception {
        // A missing server is reported on standard output and the call returns without throwing,
        // so doAction shows no error for it.
        if (server == null) {
            System.out.println("SetRef: server == null!");
            return;
        }

        // The value type must be resolved first, because validation and getValueObject both read
        // it.
        setValueType();
        validateDatatype(getValueType());

        // The quantity sent is the length of the values array.
        SetRefRequest request = new SetRefRequest(getNetAddr(), getAddress(), getValueType(), getQuantity(), getValueObject());

        // Only when access checking is enabled
        if (varLookupAccess != null)
            checkWriteAccess(request);

        try {
            // A ClassCastException raised inside the server call is reported as a
            // BadDataTypeException naming this ref's datatype.
            SetRefResponse response = server.setRef(request);

            // Any nonzero error code becomes an FCIOException carrying the matching StatusMessages
            // text.
            if (response.getErrorCode() != 0)
                throw new FCIOException(StatusMessages.get(response.getErrorCode()));
        } catch (ClassCastException e) {
            throw new BadDataTypeException(DT.toName(getDatatype()));
        }

        // Status listeners are notified only after a write that returned error code 0.
        fireStatusPropertyChange();
    }

    public void doAction() {
        try {
            // Exceptions stop here and only their message is printed, so callers of doAction never
            // see a failure.
            sendValues();
        } catch (Exception e) {
            // Print out any command error message
            System.out.println(e.getMessage());
        }
    }

    /**
     * CommBean passes a change in communications event to this ref
     */
    public synchronized void serverChanged(ServerChangeEvent e) {
        server = e.getServer();
    }

    // -----------------------------------------------
    // NON_INHERITANCE - Protected methods
    // -----------------------------------------------

    protected Number[] getNumberValues() {
        // Returns the stored array itself; writing into it bypasses clearValueObject and the
        // property events.
        return values;
    }

    protected final synchronized void setNumberValue(Number value) {
        Number[] numbers = new Number[1];
        numbers[0] = value;

        setNumberValues(numbers);
    }

    protected final synchronized void setNumberValues(Number[] numbers) {
        // Save old quantity for property fire
        short old = getQuantity();

        // The caller's array is stored as given, so later changes to it by the caller also change
        // what is sent.
        values = numbers;

        clearValueObject();
        // The quantity event carries the old length first, then the value event follows.
        fireQuantityPropertyChange(new Short(old));
        fireValuePropertyChange(null);
    }

    protected final synchronized void setNumberValues(int i, Number value) {
        // A null array or an index outside it throws ArrayIndexOutOfBoundsException.
        if (values == null)
            throw new ArrayIndexOutOfBoundsException();

        // An equal value changes nothing and fires no event.
        if (!value.equals(values[i])) {
            values[i] = value;

            clearValueObject();
            fireValuePropertyChange(null);
        }
    }

    protected void fireQuantityPropertyChange(Object old) {
        // Bound property fire
        firePropertyChange("quantity", old, new Short(getQuantity()));
    }

    // -----------------------------------------------
    // Various overrides...
    // -----------------------------------------------

    public synchronized void setDatatype(short datatype) {
        // Must have a technique for identifying the value type now
        setValueType((short) 0);
        clearValueObject();

        super.setDatatype(datatype);
    }

    // -----------------------------------------------
    // Class helpers...
    // -----------------------------------------------

    protected final synchronized Object getValueObject() {
        // Built once per change; clearValueObject forces the next call to rebuild it.
        if (valueObj == null) {
            short dt = getValueType();

            // Before sendValues resolves a value type, the declared datatype is used to build the
            // object.
            if (dt == 0)
                dt = getDatatype();

            valueObj = SetRefRequest.createValueObject(getNumberValues(), dt);
        }

        return valueObj;
    }

    protected final synchronized void clearValueObject() {
        valueObj = null;
    }

    private void setValueType() throws Exception {
        // Resolution runs only while the value type is 0; once found it is reused until setAddress
        // or setDatatype resets it.
        if (getValueType() == 0) {
            // Grab a utility object
            UtilInterface util = server.getUtil();

            // For a direct address the declared datatype wins, and the first type derived from the
            // address is used only when the datatype gives 0.
            if (util.isDirectAddress(getAddress())) {
                // Use the datatype...if valid
                setValueType(getDatatype());

                if (getValueType() == 0)
                    setValueType(util.getDataTypesFromAddress(getAddress())[0]);
            } else {
                // A symbolic address needs a usable symbol table; otherwise
                // InvalidSymbolTableException is thrown.
                VarLookupInterface vli = (server.isSymbolTableOK()) ? server.getVarLookup() : null;

                // Check for symbol table availability
                if (vli == null)
                    throw new InvalidSymbolTableException();

                VarInfo varInfo = vli.get(getAddress());

                if (varInfo == null)
                    throw new NotFoundException(getAddress());

                // Should be numeric...
                short dt = DT.getNumericDataType(varInfo.getDataType());

                // Can throw a BadDataTypeException...
                checkDatatype(dt);

                // Writes are refused while debug mode is enabled
                if (server.isDebugModeEnabled())
                    throw new InvalidAccessException(getAddress());
                else
                    setValueType(dt);
            }

            // Throw an exception if the datatype cannot be determined
            if (getValueType() == 0)
                throw new InvalidAddressException(getAddress());

            // The cached object may have been built from the fallback datatype, so it is dropped
            // to match the resolved type.
            clearValueObject();
        }
    }

    private void checkWriteAccess(Request request) throws Exception {
        // Do nothing if no symbol table file specified
        if (GlobalConfig.getNamespaceFile() == null)
            return;

        // Grab a utility object
        UtilInterface util = server.getUtil();

        if (util.isDirectAddress(request.getAddress())) {
            // The span checked is the quantity times the references per element, e.g. 3 elements
            // of a type using 2 references gives 6.
            int nRefs = DT.getNumRefs(request.getDatatype());

            String addr = util.normalizeAddress(request.getAddress());

            if (varLookupAccess.isReadOnly(addr, request.getQuantity() * nRefs)) {
                // Report the first and last address of the range
                String[] series = util.getAddressSeries(request.getAddress(), request.getDatatype(), request.getQuantity());

                // The error names the first address, plus " - " and the last one when the range
                // spans more than one address.
                StringBuffer buf = new StringBuffer(series[0]);

                if (series.length > 1)
                    buf.append(" - ").append(series[series.length - 1]);

                // Add the invalid address
                throw new InvalidAccessException(buf.toString());
            }
        } else {
            VarInfo varInfo = varLookupAccess.get(request.getAddress());

            // An unknown symbol passes this check; only an entry marked read-only is refused.
            if (varInfo != null && varInfo.isReadOnly())
                throw new InvalidAccessException(request.getAddress());
        }
    }
}
