/*
 * Reads a field's value by reflection, returning null when the field is missing or cannot be read.
 */
package io.jalrovik.rtc.internal.util;

import java.lang.reflect.Field;

public class FieldReader {
    public static Object getFieldValue(Object object, String fieldName) {
        Object fieldValue = null;
        try {
            // getDeclaredField searches only the object's runtime class, not its superclasses, so
            // inherited fields also yield null. The accessibility flag is restored after reading.
            Field declaredField = object.getClass().getDeclaredField(fieldName);
            boolean accessibility = declaredField.isAccessible();
            declaredField.setAccessible(true);
            fieldValue = declaredField.get(object);
            declaredField.setAccessible(accessibility);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        return fieldValue;
    }
}
