/*
 * Carries SnmpTarget calls over a CORBA ORB by reflection. narrow() wraps a reference in a dynamic
 * proxy whose handler encodes each argument with write(), sends the request and decodes the reply
 * with read(). The server base class decodes with the same read()/write() pair and finds the
 * target through method(). Both ends walk the parameter types in signature order, so the two sides
 * must agree on the signature exactly.
 */
package ru.valrotro.snmp.corba;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

import ru.valrotro.snmp.snmp2.SnmpException;

/**
 * Client side of the remote interface SnmpTarget: narrow() turns an ORB object reference (from
 * string_to_object or a naming service) into a SnmpTarget whose calls become requests named
 * after the method. The arguments and results are written in the order of the method's
 * signature: int, boolean, byte, long and String values (a String may be null), and arrays of
 * them. A SnmpException thrown by the served object comes back as a SnmpException.
 */
public abstract class SnmpTargetHelper {

    /**
     * The repository id the server writes first in an exception reply; the client reads it and
     * discards it before the message.
     */
    static final String EXCEPTION_ID = "IDL:ru/valrotro/snmp/snmp2/SnmpException:1.0";

    public static String id() {
        return "IDL:ru/valrotro/snmp/corba/SnmpTarget:1.0";
    }

    /**
     * A null reference, or an object that already implements SnmpTarget (such as a local servant),
     * is returned as it is, without a proxy.
     */
    public static SnmpTarget narrow(org.omg.CORBA.Object obj) {
        if (obj == null || obj instanceof SnmpTarget) {
            return (SnmpTarget) obj;
        }
        // A reference of another type is refused with BAD_PARAM, which carries the expected id.
        if (!obj._is_a(id())) {
            throw new BAD_PARAM(id());
        }
        // A bare stub that only knows the SnmpTarget id; it borrows the reference's delegate, so
        // every request travels over the reference's connection.
        final ObjectImpl stub = new ObjectImpl() {
            public String[] _ids() {
                return new String[] { id() };
            }
        };
        // The reference must be an ObjectImpl for this cast to succeed.
        stub._set_delegate(((ObjectImpl) obj)._get_delegate());
        return (SnmpTarget) Proxy.newProxyInstance(SnmpTarget.class.getClassLoader(),
                new Class[] { SnmpTarget.class }, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                // Object methods such as toString, equals and hashCode are answered by the local
                // stub and never reach the remote side.
                if (m.getDeclaringClass() != SnmpTarget.class) {
                    return m.invoke(stub, args);
                }
                InputStream in = null;
                try {
                    // The request is named after the Java method and expects a response; method()
                    // relies on these names being unique.
                    OutputStream out = stub._request(m.getName(), true);
                    Class[] types = m.getParameterTypes();
                    // A method without parameters gets a null args array, but then the loop body
                    // never runs.
                    for (int i = 0; i < types.length; i++) {
                        write(out, types[i], args[i]);
                    }
                    in = stub._invoke(out);
                    // A void method returns null, because read() consumes nothing for Void.TYPE.
                    return read(in, m.getReturnType());
                } catch (ApplicationException e) {
                    InputStream ein = e.getInputStream();
                    // This discards the repository id; the message follows as a nullable String,
                    // as the server writes it.
                    ein.read_string();
                    throw new SnmpException((String) read(ein, String.class));
                } catch (RemarshalException e) {
                    // The ORB asked for the call to be sent again, so the whole request is rebuilt
                    // and resent.
                    return invoke(proxy, m, args);
                } finally {
                    // The reply is released even when in is still null, because the call failed
                    // before _invoke returned.
                    stub._releaseReply(in);
                }
            }
        });
    }

    /**
     * The method of SnmpTarget that a request names; the names of its methods are unique.
     */
    static Method method(String name) {
        // getMethods also lists inherited methods, so only methods declared by SnmpTarget itself
        // are matched.
        Method[] methods = SnmpTarget.class.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name) && methods[i].getDeclaringClass() == SnmpTarget.class) {
                return methods[i];
            }
        }
        // An unknown name yields null, which the server turns into BAD_OPERATION.
        return null;
    }

    /**
     * An int is written as a CORBA long (32 bits) and a Java long as a longlong. For example,
     * String[]{"a", null} is written as true, 2, then true with wstring "a", then false.
     */
    static void write(OutputStream out, Class type, Object value) {
        if (type == Void.TYPE) {
        } else if (type == Integer.TYPE) {
            out.write_long(((Integer) value).intValue());
        } else if (type == Boolean.TYPE) {
            out.write_boolean(((Boolean) value).booleanValue());
        } else if (type == Byte.TYPE) {
            out.write_octet(((Byte) value).byteValue());
        } else if (type == Long.TYPE) {
            out.write_longlong(((Long) value).longValue());
        } else if (type == String.class || type.isArray()) {
            // A String or array is preceded by a presence flag, so null survives the round trip.
            out.write_boolean(value != null);
            if (value == null) {
                return;
            }
            if (type == String.class) {
                out.write_wstring((String) value);
                return;
            }
            // An array is written as its length, then each element in turn by recursion, so nested
            // arrays also work.
            int n = Array.getLength(value);
            out.write_long(n);
            for (int i = 0; i < n; i++) {
                write(out, type.getComponentType(), Array.get(value, i));
            }
        } else {
            throw new BAD_PARAM(type.getName() + " is not carried by the ORB");
        }
    }

    /**
     * Reads each value exactly as write() wrote it; any change to one method must be mirrored in
     * the other, or the stream falls out of step.
     */
    static Object read(InputStream in, Class type) {
        if (type == Void.TYPE) {
            return null;
        } else if (type == Integer.TYPE) {
            return Integer.valueOf(in.read_long());
        } else if (type == Boolean.TYPE) {
            return Boolean.valueOf(in.read_boolean());
        } else if (type == Byte.TYPE) {
            return Byte.valueOf(in.read_octet());
        } else if (type == Long.TYPE) {
            return Long.valueOf(in.read_longlong());
        } else if (type == String.class || type.isArray()) {
            if (!in.read_boolean()) {
                return null;
            }
            if (type == String.class) {
                return in.read_wstring();
            }
            int n = in.read_long();
            // Builds the array from the component type, so the caller gets, for example, a real
            // int[] rather than an Object[].
            Object array = Array.newInstance(type.getComponentType(), n);
            for (int i = 0; i < n; i++) {
                Array.set(array, i, read(in, type.getComponentType()));
            }
            return array;
        }
        throw new BAD_PARAM(type.getName() + " is not carried by the ORB");
    }
}
