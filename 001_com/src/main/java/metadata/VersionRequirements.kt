/*
 * Wraps a protobuf VersionRequirementTable as an indexed list, and every table with no
 * requirements maps to one shared empty instance. getRequirement returns null instead of throwing
 * for an out-of-range id, such as -1 or the list size.
 */
package metadata

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class VersionRequirements
private constructor(private val requirements: List<ProtoBuf.VersionRequirement>) {
    fun getRequirement(id: Int): ProtoBuf.VersionRequirement? {
        return requirements.getOrNull(id)
    }

    companion object {
        private val empty = VersionRequirements(emptyList())

        fun fromTable(table: ProtoBuf.VersionRequirementTable): VersionRequirements {

            return if (table.requirementCount == 0)
                getEmptyInstance()
            else VersionRequirements(table.requirementList)
        }

        fun getEmptyInstance(): VersionRequirements {
            return empty
        }
    }
}
