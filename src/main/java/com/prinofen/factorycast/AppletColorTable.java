/*
 * Resolves a colour name by reflection over the public static Color fields of java.awt.Color,
 * ignoring case, so 'red' and 'RED' match the same field. Unknown names and inaccessible fields
 * give null.
 */
package com.prinofen.factorycast;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Colours of the applet parameters, by the names of the java.awt.Color constants.
 */
public class AppletColorTable {
    public static Color lookupColor(String name) {
        Field[] fields = Color.class.getFields();

        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getType() == Color.class && Modifier.isStatic(fields[i].getModifiers())
                    && fields[i].getName().equalsIgnoreCase(name)) {
                try {
                    return (Color) fields[i].get(null);
                } catch (IllegalAccessException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
