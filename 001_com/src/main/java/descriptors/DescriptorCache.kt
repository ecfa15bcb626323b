/*
 * Exposes one shared value: an empty anonymous subclass of a_2.a_3 typed with Any.
 */
package descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.a_2

val instance: a_2.a_3<Any> = object : a_2.a_3<Any>() {}
