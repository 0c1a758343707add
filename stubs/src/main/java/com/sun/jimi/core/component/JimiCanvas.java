/*
 * Stand-in for the JimiCanvas of the Jimi image library (com.sun.jimi), which no registry serves.
 * The Swing components of 002_valrotro (snmp/ui) use it only to load PNG/JPG images from a URL;
 * this replacement loads them with the JDK's ImageIO (Toolkit for other formats).
 * Only the members the components call.
 */
package com.sun.jimi.core.component;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import javax.imageio.ImageIO;

public class JimiCanvas extends Canvas {

    private Image image;

    /** Loads the image at url; a null url or an unreadable image leaves an empty 1x1 image. */
    public void setImageLocation(URL url) {
        image = null;
        if (url == null) {
            return;
        }
        try {
            image = ImageIO.read(url);
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            image = Toolkit.getDefaultToolkit().getImage(url);
        }
    }

    public Image getImage() {
        if (image == null) {
            return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        }
        return image;
    }
}
