/*
 * Stand-in for the JimiCanvas of the Jimi image library (com.sun.jimi), which no registry serves.
 * The Swing components of 002_valrotro (snmp/ui) use it only to load PNG/JPG images from a URL;
 * this replacement loads them with the JDK's ImageIO.
 * Only the members the components call.
 */
package com.sun.jimi.core.component;

import java.awt.Canvas;
import java.awt.Image;
import java.io.IOException;
import java.net.URL;
import javax.imageio.ImageIO;

/**
 * Unlike Jimi's canvas, this stub never paints its image.
 */
public class JimiCanvas extends Canvas {

    private Image image;

    /** Loads the image at url; an unreadable image leaves none. */
    public void setImageLocation(URL url) {
        try {
            image = ImageIO.read(url);
        } catch (IOException e) {
            image = null;
        }
    }

    public Image getImage() {
        return image;
    }
}
