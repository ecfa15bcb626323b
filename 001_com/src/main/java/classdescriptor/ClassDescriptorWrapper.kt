/*
 * Wraps a Kotlin reflection ClassDescriptor so that it serves as both a TypeProvider and a
 * DescriptorProvider. Its identity, hash and type all come from the wrapped descriptor alone.
 */
package classdescriptor

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.c0_2

open class ClassDescriptorWrapper: TypeProvider, DescriptorProvider {

    private val declaredDescriptor: ClassDescriptor

    private val original: ClassDescriptorWrapper

    private val classDescriptor: ClassDescriptor

    constructor(
        classDescriptor: ClassDescriptor,
        original: ClassDescriptorWrapper?
    ) {
        this.classDescriptor = classDescriptor
        // A null original makes this wrapper its own original, so the field is never null.
        this.original = original ?: this
        declaredDescriptor = classDescriptor
    }

    override val type: c0_2
        get() = classDescriptor.defaultType

    /**
     * Two wrappers are equal only when they wrap equal descriptors; original plays no part, and
     * hashCode agrees by hashing the same descriptor.
     */
    override fun equals(other: Any?): Boolean {
        return classDescriptor == (other as? ClassDescriptorWrapper)?.classDescriptor
    }

    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }

    final override val descriptor: ClassDescriptor
        get() = classDescriptor

    override fun toString(): String {
        return "Class{$type}"
    }

}
