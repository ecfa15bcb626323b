package notification;

import android.os.Bundle;

/**
 * Builds the message bundle PushHelper hands to the system banner service (message 1007): type,
 * title, content, flags, priority, button mode, style and optional extras.
 */
public class NotificationBuilder {
    private int type;
    private String title;
    private String content;
    private int flags;
    private int priority;
    private int buttonMode;
    private int style;
    private Bundle extras;

    public NotificationBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public NotificationBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public NotificationBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public NotificationBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public NotificationBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public NotificationBuilder setButtonMode(int buttonMode) {
        this.buttonMode = buttonMode;
        return this;
    }

    public NotificationBuilder setStyle(int style) {
        this.style = style;
        return this;
    }

    public NotificationBuilder setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    /**
     * Writes the fields into base, or into a new bundle when base is null.
     */
    public Bundle build(Bundle base) {
        Bundle bundle = base != null ? base : new Bundle();
        bundle.putInt("type", type);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putInt("flags", flags);
        bundle.putInt("priority", priority);
        bundle.putInt("buttonMode", buttonMode);
        bundle.putInt("style", style);
        if (extras != null) {
            bundle.putBundle("extras", extras);
        }
        return bundle;
    }
}
