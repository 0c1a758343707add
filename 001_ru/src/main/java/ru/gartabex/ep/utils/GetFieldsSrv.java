/*
 * Builds a byte array out of constants spread across the application's classes. getCertByte asks
 * getFields for the static String fields whose names start with an underscore in classes under
 * ru.gartabex, which are found by the Reflections scan. The values are joined in field-name order
 * and split on commas, and each resulting number becomes one byte.
 */
package ru.gartabex.ep.utils;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;

public class GetFieldsSrv {

    public static byte[] getCertByte() {
        Map<String, String> fieldsMap = getFields();
        StringBuilder fieldsString = new StringBuilder();
        for(Map.Entry<String,String> entry : fieldsMap.entrySet()){
            fieldsString.append(entry.getValue() + ",");
        }

        // Cutting at the last comma drops the trailing separator. If no field was found, the
        // builder is empty, lastIndexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException.
        String[] stringArray = fieldsString.toString().substring(0, fieldsString.lastIndexOf(",")).split(",");

        byte[] certificate = new byte[stringArray.length];

        for (int i=0; i<stringArray.length; i++) {

            // Each piece must be a decimal in -128..127, or parseByte throws
            // NumberFormatException.
            certificate[i] = Byte.parseByte(stringArray[i]);

        }

        return certificate;
    }

    // Collects the values of static fields whose names start with "_", sorted by field name
    private static Map<String, String> getFields() {
        Set<Class> classes = findAllClassesUsingReflectionsLibrary("ru.gartabex");
        TreeMap<String,String> fieldsAndValue = new TreeMap<String,String>();
        classes.forEach(cls -> {
            try {
                Class clazz = Class.forName(cls.getName());
                Field[] fields =  clazz.getDeclaredFields();
                for(int i=0; i< fields.length; i++){
                    if(fields[i].getName().startsWith("_")) {
                        fields[i].setAccessible(true);
                        // The argument to get is ignored for static fields. A field name found in
                        // two classes keeps whichever value is put last.
                        fieldsAndValue.put(fields[i].getName(), (String) fields[i].get(String.class));
                    }
                }
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });

        return fieldsAndValue;
    }

    private static Set<Class> findAllClassesUsingReflectionsLibrary(String packageName) {

        Reflections reflections = new Reflections(packageName,
                new SubTypesScanner(false));
        return reflections.getSubTypesOf(Object.class)
                .stream()
                .collect(Collectors.toSet());
    }

}
