/*
 * Converts between '&' and '§' colour-code markers and strips them, returning null unchanged.
 */
package lol.clann.bukkit.pluginboot.util;

import lol.clann.clannboot.annotation.svc.Service;

@Service(priority = Integer.MAX_VALUE)
public class TextUtils {


    public String toDisplayColorCode(String s) {
        if (s == null) return s;
        return s.replace('&', '§');
    }

    public String toShowColorCode(String s) {
        if (s == null) return s;
        return s.replace('§', '&');
    }

    /**
     * Drops every '&' or '§' together with the character after it, whether or not it is a colour
     * code, so "&aHi & bye" becomes "Hi bye".
     */
    public String removeColor(String s) {
        if (s == null) return s;
        return s.replaceAll("&.","").replaceAll("§.","");
    }

}
