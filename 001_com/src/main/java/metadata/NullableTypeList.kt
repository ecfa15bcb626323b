/*
 * Wraps a protobuf TypeTable for indexed lookup and, once at construction, rebuilds every type at
 * or after firstNullable as nullable; firstNullable 2 changes indices 2 onward.
 */
package metadata

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class NullableTypeList(typeTable: ProtoBuf.TypeTable) {
    private val types: List<ProtoBuf.Type>

    init {
        var types = typeTable.typeList
        if (typeTable.hasFirstNullable()) {
            val firstNullable = typeTable.firstNullable
            types =
                typeTable.typeList.mapIndexed { i, type ->
                    if (i >= firstNullable) type.toBuilder().setNullable(true).build() else type
                }
        }
        this.types = types
    }

    /**
     * An index outside the table throws IndexOutOfBoundsException.
     */
    fun getType(i: Int): ProtoBuf.Type {
        return types[i]
    }
}
