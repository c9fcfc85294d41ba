package com.prinofen.factorycast.comm;

import java.util.Hashtable;

/**
 * This class implements a value change event queue that forwards
 * updates to a {@link ServerHandlerInterface} on its own thread.
 * Pending updates for the same transaction are merged, so only
 * the latest value is delivered.
 */
public class UpdateQueue implements Runnable, ClientUpdateInterface
{
    private ServerHandlerInterface client;
    private Hashtable queue = new Hashtable();
    private Thread engine = null;

    private UpdateKey
        head = null,
        tail = null;

    /**
     * Returns instance of a <code>UpdateQueue</code> that delivers
     * queued values to <code>client</code>.
     */
    UpdateQueue(ServerHandlerInterface client)
    {
        this.client = client;
    }

    /**
     * Event loop to post update events.
     */
    public void run()
    {
        while(engine != null)
        {
            try
            {
                GetRefResponse newValue = getNext();
                if(newValue != null)
                {
                    client.valueChanged(newValue);
                }
            }
            catch(Exception e)
            {
                System.out.println("UpdateQueue Exception calling valueChanged(): " + e.getMessage());
            }
        }
    }

    /**
     * Registers the event <code>event</code> in the event queue.
     * If the queue is not processing, the event is ignored.
     */
    public void updateValue(GetRefResponse event)
    {
        add(event);
    }

    /**
     * Drops the pending value queued for transaction ID <code>idXact</code>,
     * if any.
     */
    public void purgeValue(int idXact)
    {
        remove(idXact);
    }

    synchronized void start()
    {
        if(engine == null)
        {
            engine = new Thread(this);
            engine.start();
        }
    }

    void stop()
    {
        Thread oldengine;

        synchronized(this)
        {
            oldengine = engine;
            engine = null;
            clear();

            notify();
        }

        if (oldengine != null)
        {
            try { oldengine.join(); }
            catch(InterruptedException e) { }
        }
    }

    synchronized void remove(int idXact)
    {
        UpdateValue value = (UpdateValue)queue.get(new UpdateKey(idXact));
        if(value != null) value.value = null;
    }

    synchronized void add(GetRefResponse value)
    {
        if(engine == null) return;
        UpdateKey key = new UpdateKey(value);
        UpdateValue current = (UpdateValue)queue.get(key);

        // Only add if not already in queue
        if(current == null)
        {
            current = new UpdateValue();
            queue.put(key, current);

            // Add to tail (FIFO)
            if(head == null)
            {
                head = key;
            }
            else
            {
                tail.next = key;
            }
            tail = key;

            notify();
        }
        current.value = value;
    }

    private synchronized GetRefResponse getNext()
    {
        // Wait for something to queue up
        while(head == null)
        {
            if(engine == null)
            {
                return null;
            }
            else
            {
                try
                {
                    wait();
                }
                catch(Exception e)
                {
                }
            }
        }

        UpdateValue value;

        // Remove head of queue
        value = (UpdateValue)queue.remove(head);

        if(head == tail)
        {
            head = tail = null;
        }
        else
        {
            head = head.next;
        }

        return value.value;
    }

    private synchronized void clear()
    {
        head = tail = null;
        queue.clear();
    }
}
