/*
 * Maps a Java class to a class descriptor along one of three routes: a named source-origin class
 * goes to the injected cache, a nested class is looked up by its short name in a scope taken from
 * its recursively resolved outer class, and a top-level class is handed to a package fragment from
 * the provider. A null at any step makes the whole result null.
 */
package alrirex

import kotlin.collections.q_2
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.load.java.components.d_2
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment
import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind

import p8.JavaClass

class JavaClassResolver(
    val packageFragmentProvider: LazyJavaPackageFragmentProvider,
    private val alriRexCache: d_2
) {
    fun resolveClass(javaClass: JavaClass): kotlin.reflect.jvm.internal.impl.descriptors.d_2? {
        val fqName = javaClass.fqName
        // This check runs before the nesting check, so a named source-origin class uses the cache
        // even when it is nested.
        if (fqName != null && javaClass.lightClassOriginKind == LightClassOriginKind.SOURCE) {
            return alriRexCache.a(fqName)
        }

        val outerClass = javaClass.outerClass
        if (outerClass != null) {
            // A nested class is looked up in the scope of its resolved outer class
            val ownerClassDescriptor = resolveClass(outerClass)
            val scope = ownerClassDescriptor?.u0()
            return scope?.f(javaClass.name, NoLookupLocation.FROM_JAVA_LOADER) as? kotlin.reflect.jvm.internal.impl.descriptors.d_2
        } else {
            if (fqName == null) {
                return null
            }

            val parentFqName = fqName.e()
            val fragment = q_2.U(packageFragmentProvider.a(parentFqName)) as LazyJavaPackageFragment?

            return fragment?.z0(javaClass)
        }
    }
}
