package app.delegate

import kotlin.reflect.KProperty

/**
 * A delegate for one or more properties.
 *
 * @param T the type of the owner of the property or properties
 */
public interface PropertyDelegate<T, V> {
    /**
     * Returns the value of the property for the given object.
     * @param thisRef the object for which the value is requested.
     * @param property the metadata for the property.
     * @return the property value.
     */
    public operator fun getValue(thisRef: T, property: KProperty<*>): V
}
