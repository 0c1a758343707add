/*
 * Dispatches incoming requests by name through reflection. The arguments are decoded in parameter
 * order, the method is invoked on this object, and the result is written into a normal reply. A
 * SnmpException becomes an exception reply that the helper's proxy turns back into a
 * SnmpException; every other failure becomes a CORBA system exception.
 */
package ru.valrotro.snmp.corba;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

import ru.valrotro.snmp.snmp2.SnmpException;

/**
 * Server side of the remote interface SnmpTarget: an object served with ORB.connect() answers
 * each request by calling the SnmpTarget method of that name on itself, arguments and result
 * written as SnmpTargetHelper writes them.
 */
public abstract class _SnmpTargetImplBase extends ObjectImpl implements SnmpTarget, InvokeHandler {

    public String[] _ids() {
        return new String[] { SnmpTargetHelper.id() };
    }

    public OutputStream _invoke(String op, InputStream in, ResponseHandler rh) {
        // A name that is not a SnmpTarget method is rejected with BAD_OPERATION.
        Method m = SnmpTargetHelper.method(op);
        if (m == null) {
            throw new BAD_OPERATION(op);
        }
        Class[] types = m.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = SnmpTargetHelper.read(in, types[i]);
        }
        OutputStream out = null;
        try {
            Object result = m.invoke(this, args);
            // The reply is created only after the call returns, so a failed call never leaves a
            // half-written normal reply.
            out = rh.createReply();
            SnmpTargetHelper.write(out, m.getReturnType(), result);
        } catch (InvocationTargetException e) {
            if (!(e.getTargetException() instanceof SnmpException)) {
                // Any other exception from the method reaches the client only as UNKNOWN, carrying
                // its toString text.
                throw new UNKNOWN(e.getTargetException().toString());
            }
            out = rh.createExceptionReply();
            // The id comes first and the message second, the order in which the proxy reads them.
            out.write_string(SnmpTargetHelper.EXCEPTION_ID);
            SnmpTargetHelper.write(out, String.class, e.getTargetException().getMessage());
        } catch (IllegalAccessException e) {
            throw new UNKNOWN(e.toString());
        }
        return out;
    }
}
