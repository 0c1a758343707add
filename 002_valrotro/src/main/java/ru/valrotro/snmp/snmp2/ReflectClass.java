/*
 * Reports whether a class loaded by name declares a method with the given name, ignoring
 * parameters and inherited methods; any failure, such as an unknown class, yields false.
 */
package ru.valrotro.snmp.snmp2;

import java.lang.reflect.Method;

class ReflectClass {

    static boolean isMethodPresentInClass(String className,String methodName) {

        Class clazz;
        boolean result = false;
        try {
            clazz = Class.forName(className);
            Method[] methodArray = clazz.getDeclaredMethods();
            int length = methodArray.length;
            for (int i=0;i<length;i++) {
                if (methodArray[i].getName().equals(methodName)) {
                    result = true;
                    break;
                }
            }
        }
        catch (Throwable t) {
        }
        return result;
    }
}
