// Stand-in for the maker's assistant IPC SDK reflection helper (welbezo.ReflectUtils).
package welbezo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ReflectUtils {
    private ReflectUtils() {
    }

    public static Object newInstance(Class<?> clz) throws Exception {
        Constructor<?> c = clz.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] paramTypes, Object... args) throws Exception {
        Method m = target.getClass().getDeclaredMethod(name, paramTypes);
        m.setAccessible(true);
        return m.invoke(target, args);
    }
}
