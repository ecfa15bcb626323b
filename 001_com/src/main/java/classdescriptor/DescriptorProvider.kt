/*
 * Extends TypeProvider with access to the ClassDescriptor behind the provided type.
 */
package classdescriptor

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

interface DescriptorProvider: TypeProvider {
    val descriptor: ClassDescriptor
}
