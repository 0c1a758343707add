/*
 * Asks a SAS server for a directory listing through an SASClient tied to the given applet: getList
 * encodes a request, sends it with clientCall, decodes the reply and stops the client.
 */
package ru.valrotro.common.utils;

import java.applet.Applet;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import ru.valrotro.snmp.snmp2.SASClient;

public class ListFilesFromAppletDir {

    /**
     * Type codes written as the first int of each request and read back as the first int of each
     * response.
     */
    static int LIST_DIR_REQ = 1;
    static int LIST_DIR_RESP = 2;
    static int GET_FILE_REQ = 3;
    static int GET_FILE_RESP = 4;

    public static void main(String[] args) {
    }

    public synchronized String getList(Applet applet, String dirPath) {
        String fileList = null;
        Object stub = null;
        try {
            SASClient sasClient = new SASClient(applet, true);
            sasClient.start();
            ByteArrayOutputStream byteOS = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(byteOS);
            // Request layout: an int type, then dirPath in the modified UTF-8 form that writeUTF
            // produces.
            out.writeInt(LIST_DIR_REQ);
            out.writeUTF(dirPath);
            byte[] request = byteOS.toByteArray();
            byte[] response = null;

            if (sasClient == null) {
                System.out.println("Not connected to SAS server");
                return null;
            }
            response = sasClient.clientCall(request);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(response));
            int type = in.readInt();
            // Any other reply type leaves fileList null, as does any exception, so callers must
            // handle a null result.
            if (type == LIST_DIR_RESP)
                fileList = in.readUTF();
            byteOS.close();
            out.close();
            in.close();
            sasClient.stop();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileList;
    }
}
