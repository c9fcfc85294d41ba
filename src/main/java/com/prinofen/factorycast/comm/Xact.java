/*
 * Pairs a GetRefRequest with the Target that receives its value-change events; the target field is
 * guarded by the object's lock, so removeTarget can detach it while events are being delivered.
 */
package com.prinofen.factorycast.comm;

final class Xact
{
    private Target target;
    private GetRefRequest request;

    Xact(GetRefRequest request, Target listener)
    {
        this.request = request;
        target = listener;
    }

    GetRefRequest getRequest()
    {
        return request;
    }

    synchronized void removeTarget()
    {
        target = null;
    }

    void notifyTarget(ValueChangeEvent event)
    {
        Target v;

        // Copies target under the lock, then calls it outside the lock, so listener code never
        // runs while holding it.
        synchronized(this)
        {
            v = target;
        }

        if(v != null)
        {
            try
            {
                v.valueChanged(event);
            }
            catch(Exception e)
            {
                System.out.println("Exception notifying target:");
                System.out.println("    " + e + ": " + e.getMessage());
            }
        }
    }
}
