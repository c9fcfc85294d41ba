/*
 * Binds a target object to a public method that takes one ValueChangeEvent, found by reflection
 * when constructed, and invokes it on each valueChanged call. When the target or the name is null,
 * or the lookup fails, callback stays null and events are dropped.
 */
package com.prinofen.factorycast.comm;

import java.lang.reflect.Method;

final class Target
{
    private Object target;
    private Method callback;

    private static final Class[] paramClasses = new Class[] { ValueChangeEvent.class };

    Target(Object target, String callback)
    {
        if(target != null && callback != null)
        {
            this.target = target;
            try
            {
                // getMethod finds only public methods, inherited ones included, whose single
                // parameter is exactly ValueChangeEvent.
                this.callback = target.getClass().getMethod(callback, paramClasses);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    void valueChanged(ValueChangeEvent event)
    {
        if(callback != null)
        {
            try
            {
                Object args[] = new Object[] { event };
                callback.invoke(target, args);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
