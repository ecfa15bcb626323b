package app.interceptor;

/**
 * One step of a chain: an interceptor calls proceed() to continue, or skips it to stop.
 */
public interface   Interceptor2<T extends Interceptor2.Continuation> {


    void intercept(T chain);

    interface  Continuation {
        void proceed();
    }
}
