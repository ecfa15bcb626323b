package presenter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A test double of a presenter's view contract: it records each call the presenter makes (method name and
 * arguments) so a test can wait for one while the main looper runs the presenter's callbacks.
 */
final class FakeView implements InvocationHandler {
    private final List<String> names = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();
    private Object view;

    /** The view; the test keeps this reference, as the presenter holds its view weakly. */
    @SuppressWarnings("unchecked")
    <V> V as(Class<V> contract) {
        view = Proxy.newProxyInstance(contract.getClassLoader(), new Class<?>[]{contract}, this);
        return (V) view;
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] a) {
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == a[0]
                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "FakeView";
        }
        names.add(method.getName());
        args.add(a == null ? new Object[0] : a);
        Class<?> r = method.getReturnType();
        return r == boolean.class ? Boolean.FALSE : r.isPrimitive() && r != void.class ? 0 : null;
    }

    synchronized boolean called(String name) {
        return names.contains(name);
    }

    /** Runs the main looper (its clock going on as the wait does) until the presenter has called name (up to 20 s); returns that call's arguments. */
    Object[] await(String name) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            synchronized (this) {
                int at = names.indexOf(name);
                if (at >= 0) {
                    return args.get(at);
                }
            }
            Thread.sleep(50);
        }
        fail(name + " not called; calls: " + names);
        return null;
    }
}
