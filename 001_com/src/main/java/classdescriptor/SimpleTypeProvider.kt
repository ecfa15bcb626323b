/*
 * Adds a simpleType property on top of what TypeProvider supplies.
 */
package classdescriptor

import kotlin.reflect.jvm.internal.impl.types.x_2

interface SimpleTypeProvider: TypeProvider {
    val simpleType: x_2
}
