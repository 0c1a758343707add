package ru.gartabex.ep;

/**
 * The colours of toner and ink supplies.
 */
public enum TonerColor {
    BLACK,
    CYAN,
    MAGENTA,
    YELLOW,
    CLEAR,
    WHITE;

    /**
     * The colour a supply reports; when it names none of these (e.g. "unknown"), the colour named
     * in its description ("Black Toner Cartridge"); null when neither names one.
     */
    public static TonerColor findColor(String color, String description) {
        // The reported colour is matched first, ignoring case; the description is searched only
        // when that fails.
        for (TonerColor c : values()) {
            if (c.name().equalsIgnoreCase(color)) return c;
        }
        // A null description throws here, but only when the colour matched nothing.
        String desc = description.toUpperCase();
        for (TonerColor c : values()) {
            // The first constant in declaration order whose name occurs wins, so "Black and Cyan"
            // gives BLACK.
            if (desc.contains(c.name())) return c;
        }
        return null;
    }
}
