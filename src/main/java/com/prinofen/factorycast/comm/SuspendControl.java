/*
 * A flag gate: waitUntilResume blocks while suspended, and resume clears the flag and wakes every
 * waiter.
 */
package com.prinofen.factorycast.comm;

/**
 * Suspends a thread until it is resumed.
 */
final class SuspendControl
{
    private boolean fSuspended;

    synchronized void suspend()
    {
        fSuspended = true;
    }

    synchronized void resume()
    {
        fSuspended = false;
        notifyAll();
    }

    synchronized void waitUntilResume()
    {
        // Loops to recheck the flag after each wakeup or ignored interrupt.
        while (fSuspended)
        {
            try { wait(); }
            catch (InterruptedException e) { }
        }
    }
}
