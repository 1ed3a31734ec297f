// Stand-in plumbing for the DJI Mobile SDK v5 value classes (dji.sdk.keyvalue.value.*): equality, hash and
// text over the declared fields, so a listener hears a value only when it really changed. Not an SDK class.
package dji.sdk.keyvalue.value.base;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Objects;

public abstract class ValueBase {

    private Object[] fieldValues() {
        Field[] fields = getClass().getDeclaredFields();
        Object[] values = new Object[fields.length];
        for (int i = 0; i < fields.length; i++) {
            if (Modifier.isStatic(fields[i].getModifiers())) continue;
            try {
                fields[i].setAccessible(true);
                values[i] = fields[i].get(this);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || other.getClass() != getClass()) return false;
        return java.util.Arrays.deepEquals(fieldValues(), ((ValueBase) other).fieldValues());
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.deepHashCode(fieldValues());
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(getClass().getSimpleName()).append('{');
        Field[] fields = getClass().getDeclaredFields();
        Object[] values = fieldValues();
        String separator = "";
        for (int i = 0; i < fields.length; i++) {
            if (Modifier.isStatic(fields[i].getModifiers())) continue;
            text.append(separator).append(fields[i].getName()).append('=').append(Objects.toString(values[i]));
            separator = ", ";
        }
        return text.append('}').toString();
    }
}
