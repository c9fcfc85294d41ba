package com.prinofen.factorycast.comm;

import com.prinofen.namespace.NameSpace;
import com.prinofen.namespace.VarLookupInterface;
import com.prinofen.namespace.VerInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Vector;

/**
 * Adaptor class to implement the ClientHandlerInterface and CommUpdateInterface.  
 * This class instantiates a varLookup (NameSpace) for use in its getVarLookup 
 * implementation.  This class also implements a generic connect() method which 
 * uses the abstract readVerInfo() method to determine whether a Symbol Table 
 * loaded from the device is consistent with the running program.  This class 
 * also implements generic disconnect(), suspend() and resume() methods built 
 * on the subscription and queue processing.
 *
 * With this scheme, Comm Resource implementations only need to provide the 
 * protocol specific request methods and any requirements to read a Version 
 * Info object upon connect: indicated by the abstract readVerInfo() method.
 */
public abstract class ClientHandlerAdaptor implements ClientHandlerInterface, CommUpdateInterface
{

    public final static byte MODBUS = 0;
    public final static byte UNITE = 1;

    /**
     * Hook for subclasses to map a buffer of values; does nothing by default.
     * @param buf is the buffer to be mapped.
     * @param n is the number of values to map.
     * @return 0
     */
    protected int mapXWAY(byte[] buf, int n)
    {
        return 0;
    }

    /**
     * Hook for subclasses to unmap a buffer of values; does nothing by default.
     * @param buf is the buffer to be unmapped.
     * @param n is the number of values to unmap.
     * @return n
     * @throws FCIOException
     */
    protected int unmapXWAY(byte[] buf, int n) throws FCIOException
    {
        return n;
    }

    protected ServerHandlerInterface client;
    protected NameSpace varLookup;

    private InetAddress host;

    private boolean fSymbolsOK;
    private boolean fDebugMode;

    private VerInfo verInfo;

    protected Socket socket;
    protected InputStream input;
    protected OutputStream output;

    // helpers to assist with processing of queued and subscribed requests //////////
    protected UpdateQueue queue;
    protected SubscriptionList subscriptions;
    ////////////////////////////////////////////////////////////////////////////////////////


    protected ClientHandlerAdaptor(ServerHandlerInterface client, VarLookupInterface varLookup)
    {
        this.client = client;
        this.varLookup = new NameSpace();

        // The queue is created first because SubscriptionList is built on it.
        queue = new UpdateQueue(client);
        subscriptions = new SubscriptionList(this, queue);
    }

    public VarLookupInterface getVarLookup() { return varLookup; }


    // user-configurable polling and symbol table data members ///////
    public void setPollingDelay(int delay) { subscriptions.setPollingDelay(delay); }
    public int getPollingDelay() { return subscriptions.getPollingDelay(); }

    public boolean isSymbolTableOK() { return fSymbolsOK; }
    public boolean isDebugModeEnabled() { return fDebugMode; }
    //////////////////////////////////////////////////////////////////


    public VerInfo getProgramInfo() { return getVerInfo(); }



    public void connect(String host, boolean fLoadSymbols) throws Exception
    {
        synchronized (this)
        {
            // If already connected, the call returns without looking at host or fLoadSymbols.
            if (socket != null) return;

            VerInfo verApp = null;
            // Cleared before the attempt, so a failed connect leaves no version or symbol state
            // from an earlier session.
            verInfo = null;

            fSymbolsOK = false;
            fDebugMode = false;

            try
            {
                System.out.println("Connecting to '" + host + "'");
                setSocket(new Socket(host, getPort()));
                this.host = socket.getInetAddress();

                // Must follow setSocket, since readVerInfo communicates over the new socket's
                // streams.
                verInfo = (VerInfo)readVerInfo();

                if (fLoadSymbols)
                {
                    try
                    {
                        System.out.println("Reading Symbol Table from " + this.host.getHostAddress());
                        // Errors while loading symbols are caught below. The connection still
                        // succeeds, with fSymbolsOK left false.
                        varLookup.init(this.host);

                        verApp = varLookup.getVerInfo();

                        // An access level other than 0, 1 or 2 leaves fSymbolsOK false. At levels
                        // 0 and 1, a null verInfo also leaves it false.
                        switch (varLookup.getAccessLevel())
                        {
                            case 0:
                                //
                                // If the program and the symbol table versions are equal, it's ok
                                //
                                if (verInfo != null)
                                    fSymbolsOK = verInfo.equals(verApp);
                                break;
                            
                            case 1:
                                //
                                // If the program and symbol table symbol versions are the same, it's ok
                                //
                                if (verInfo != null)
                                    fSymbolsOK = verInfo.symbolVerSame(verApp);
                                break;
                            
                            case 2:
                                //
                                // Always install the symbol table, enabling Debug mode if the symbol versions differ
                                //
                                fSymbolsOK = true;
                                if (verInfo != null)
                                    fDebugMode = !verInfo.symbolVerSame(verApp);
                                break;
                        }
                    }
                    catch (Exception e)
                    {
                        System.out.println("Unable to read Symbol Table: " + e.getMessage());
                    }
                }
            }
            catch (Exception e)
            {
                // Setting socket back to null lets a later connect() try again; the original
                // exception is rethrown to the caller.
                if (socket != null) try { socket.close(); } catch (IOException ie) {}

                input = null;
                output = null;
                socket = null;

                System.out.println("Unable to connect to '" + host + "': " + e.getMessage());
                throw e;
            }

            // The worker threads are started only after the socket and version info are in place.
            System.out.println("Successfully connected to '' <" + this.host.getHostAddress() + ">");

            // start our worker threads
            queue.start();
            subscriptions.startProcessing();

            if (fSymbolsOK)
            {
                if (fDebugMode)
                    System.out.println("Symbol Table is inconsistent with program.  Debug Access Mode enabled.");
                
                else
                    System.out.println("Symbol Table is available and consistent with program.");
            }
            
            else if (fLoadSymbols)
                System.out.println("Symbol Table is unavailable or inconsistent with program.");
            

            if (verApp != null)
                System.out.println("Symbol Table is for program: " + verApp.toDisplayString());


            if (verInfo != null)
                System.out.println("Program is: " + verInfo.toDisplayString());
            

        }

        return;
    }


    // default implementation provides no extensions
    public Object getExtension(Class objectClass) { return null; }
    public boolean isDataDictionaryEnabled() { return false; }
    public boolean isUMASSupported() { return false; }



    public VerInfo readVersionAppli() throws Exception
    {
        return (VerInfo)readVerInfo();
    }


    private void setSocket(Socket socket) throws IOException
    {
        try
        {
            // Option failures are only logged, and the connection goes on with the platform
            // defaults.
            socket.setSoLinger(false, 0);
            // Reads block at most 30 000 ms, then throw SocketTimeoutException.
            socket.setSoTimeout(30000);
            // Disables Nagle's algorithm, so small requests are sent without waiting to be
            // coalesced.
            socket.setTcpNoDelay(true);
        }
        catch (SocketException se)
        {
            System.out.println("SocketException initializing socket: " + se.getMessage());
        }

        // Both streams are fetched before any field is assigned, so if either call throws, the
        // existing socket fields stay unchanged.
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();

        this.socket = socket;
        this.input = in;
        this.output = out;
    }

    protected synchronized void reset()
    {
        try
        {
            // Requires an earlier connect: host is the address resolved then, and it is reused
            // without a new lookup. Close errors are ignored.
            socket.close();
        }
        catch (IOException ioe) {}

        try
        {
            // Waits 200 ms before reopening; an interrupt only cuts the wait short.
            Thread.sleep(200);
        }
        catch (InterruptedException ie) {}

        try
        {
            // A failure to reopen is only logged, and the socket field then still refers to the
            // closed socket.
            setSocket(new Socket(host, getPort()));
        }
        catch (IOException ioe)
        {
            System.out.println("IOException opening socket: " + ioe.getMessage());
        }

        return;
    }


    public void disconnect()
    {
        synchronized (this)
        {
            // When not connected, there is no thread or socket to stop.
            if (socket == null) return;

            // shutdown and disconnect coordination:
            // 1) stop the subscription processing (before the queue, since it depends on that resource)
            // 2) stop the queue processing thread
            // 3) close out the connection
            // 4) set everything to null
            subscriptions.stopProcessing(true);
            queue.stop();

            try
            {
                socket.close();
                System.out.println("Disconnected from '" + host.getHostAddress() + "'");

            }
            catch (IOException e)
            {
                System.out.println("Disconnect Exception: " + e.getMessage());
            }

            // Cleared even when close() failed, so a later connect() can open a new socket.
            input = null;
            output = null;
            socket = null;
        }

        return;
    }



    public GetRefResponse[] subscribeList(GetRefRequest[] xactArr) throws Exception 
    {
        return subscriptions.addList(xactArr);
    }
    
    public GetRefResponse subscribe(GetRefRequest xact) throws Exception
    {
        return subscriptions.add(xact);
    }
    
    public boolean unsubscribe(int xid) 
    {
        return subscriptions.remove(xid);
    }


    public void suspend() { subscriptions.suspendProcessing(); }
    public void resume() { subscriptions.resumeProcessing(); }

    public void setSymbolsOK(NameSpace varLookup)
    {
        fSymbolsOK = true;
        // Existing subscriptions are dropped before the namespace is swapped. The table is marked
        // usable without any version check.
        subscriptions.removeAll();
        this.varLookup = varLookup;
    }

    /**
     * Null before any connect and after a failed one.
     */
    protected final VerInfo getVerInfo() { return verInfo; }

    protected abstract int getPort();

    protected abstract int getProtocolId();

    public abstract Vector createRequests(GetRefRequest[] xactArr) throws Exception;

    public abstract GetRefResponse[] getRefs(UpdateRequest updateRequest) throws Exception;
    public abstract SetRefResponse setRef(SetRefRequest xact) throws Exception;

    public abstract GetRefResponse getRef(GetRefRequest xact) throws Exception;

    public abstract UtilInterface getUtil() throws Exception;

    /**
     * Implementing class must override this method to read the Version Info structure upon connection.
     * @return the Version Info object read from the device.
     */
    protected abstract Object readVerInfo() throws Exception;
}
