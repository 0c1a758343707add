package ru.valrotro.common.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and the files with one extension.
 */
public class CustomFileFilter extends FileFilter {

    private String extension;

    /**
     * @param ext the extension without its dot, e.g. "parser"
     */
    public CustomFileFilter(String ext) {
        extension = ext;
    }

    public boolean accept(File f) {
        // Directories are always shown so the user can move between them. The match is
        // case-sensitive: "A.PARSER" is hidden for "parser".
        return f.isDirectory() || f.getName().endsWith("." + extension);
    }

    public String getDescription() {
        return "*." + extension;
    }
}
