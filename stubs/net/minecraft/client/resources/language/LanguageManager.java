// Stand-in of the host (see README).
package net.minecraft.client.resources.language;

public class LanguageManager {
    public String selected = "en_us";

    public String m_264236_() {
        return selected;
    }
}
