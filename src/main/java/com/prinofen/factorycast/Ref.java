package com.prinofen.factorycast;

import com.prinofen.dt.DT;
import com.prinofen.factorycast.comm.BadDataTypeException;
import com.prinofen.factorycast.comm.ClientHandlerInterface;
import com.prinofen.vars.VarInfo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base for references with bound properties. Every setter fires through PropertyChangeSupport,
 * which drops the event when the old and new values are equal and non-null.
 */
public abstract class Ref implements java.io.Serializable {
    static final long serialVersionUID = 8742209513681298795L;

    /*
     * [settable] The data type of the values last received or sent.
     */
    private transient short idValueType;

    /*
     * Bound property supporter.
     */
    private PropertyChangeSupport boundSupport = new PropertyChangeSupport(this);

    /*
     * [settable] The data type of this reference.
     */
    private short idDataType;

    /*
     * [settable] The address of this reference.
     */
    private String address = "";

    /*
     * [settable] The network address of this reference.
     */
    private String m_netAddr = "";

    /*
     * [runtime-bound]
     */
    protected transient ClientHandlerInterface server;

    /**
     * Ref constructor.
     */
    protected Ref(short datatype) {
        super();

        idDataType = datatype;
    }

    /**
     * Always reports success here.
     */
    public int getStatus() {
        return 0;
    }

    public String getNetAddr() {
        return m_netAddr;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns null when no server is bound or when the lookup throws. The exception is only
     * printed.
     */
    public VarInfo getVarInfo(String name) {
        VarInfo varInfo = null;

        if (server != null) {
            try {
                varInfo = server.getVarLookup().get(name);
            } catch (Exception ex) {
                System.out.println(new StringBuffer("getVarInfo exception for Ref object: ").append(name).toString());
            }
        }

        return varInfo;
    }

    public short getDatatype() {
        return idDataType;
    }

    public short getValueType() {
        return idValueType;
    }

    /**
     * Always fires, so listeners see the change even when no re-registration follows.
     */
    public void setNetAddr(String netAddr) {
        String old = m_netAddr;

        m_netAddr = netAddr;

        // Bound property
        firePropertyChange("netAddr", old, m_netAddr);
    }

    public void setAddress(String addr) {
        String old = address;

        address = addr;

        // Bound property
        firePropertyChange("address", old, address);
    }

    /**
     * Bound property support.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        boundSupport.addPropertyChangeListener(listener);
    }

    /**
     * Bound property support.
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        boundSupport.removePropertyChangeListener(listener);
    }

    /**
     * Bound property support.
     */
    protected void firePropertyChange(String name, Object oldValue, Object newValue) {
        boundSupport.firePropertyChange(name, oldValue, newValue);
    }

    protected void setDatatype(short datatype) {
        Short old = new Short(idDataType);

        idDataType = datatype;

        // Bound property
        firePropertyChange("datatype", old, new Short(idDataType));
    }

    protected void setValueType(short vt) {
        idValueType = vt;
    }

    protected abstract Object getValueObject();

    protected abstract void fireValuePropertyChange(Object oldValue);

    // -----------------------------------------------
    // NON_INHERITANCE VALIDATION METHODS
    // -----------------------------------------------

    /**
     * Override this method to add data type validation.
     * The base class doesn't do anything here.
     */
    protected void validateDatatype(short dt) throws BadDataTypeException {
    }

    /**
     * Throws if a data type is set and differs from the given one.
     */
    protected final void checkDatatype(short dt) throws BadDataTypeException {
        // A configured type of 0 accepts any incoming type. Otherwise the type must match exactly,
        // and the exception names the configured type.
        if (idDataType != 0 && idDataType != dt)
            throw new BadDataTypeException(DT.toName(idDataType));
    }

    // Fires a status change with the success code
    protected final void fireStatusPropertyChange() {
        // The old value is null so the event always fires, even for repeated successes.
        firePropertyChange("status", null, new Integer(0));
    }
}
