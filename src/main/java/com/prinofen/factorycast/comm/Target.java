package com.prinofen.factorycast.comm;

import java.lang.reflect.Method;

final class Target
{
    private Object target;
    private Method callback;

    private static final Class[] paramClasses = new Class[] { Target.valueChangeEventClass != null ? Target.valueChangeEventClass : (Target.valueChangeEventClass = classForName("com.prinofen.factorycast.comm.ValueChangeEvent")) };
    static Class valueChangeEventClass;

    Target(Object target, String callback)
    {
        if(target != null && callback != null)
        {
            this.target = target;
            try
            {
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

    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
