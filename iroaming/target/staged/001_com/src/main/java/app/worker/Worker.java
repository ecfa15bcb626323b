package app.worker;

import android.content.Context;
import android.content.Intent;

/**
 * Base for one unit of work driven by an Intent. Subclasses read their own extras from intent
 * inside doWork().
 */
public abstract class Worker {
    Context context;
    Intent intent;

    protected Worker(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public abstract void doWork();
}
