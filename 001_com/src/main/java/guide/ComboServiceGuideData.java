/*
 * Gson-mapped bean for one guide entry, with three plain string fields read and written through
 * matching getters and setters. Serializable lets it go through Java serialization as a whole.
 */
package guide;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One service-guide entry of a plan (server list comboServiceGuideList): a name, its text and an
 * icon image URL.
 */
public class ComboServiceGuideData implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("content")
    private String content;

    @SerializedName("icon")
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Includes all three fields; string concatenation prints a null field as the text null.
     */
    @Override
    public String toString() {
        return "ComboServiceGuideData{name='" + name + "', content='" + content + "', icon='" + icon + "'}";
    }
}
