package ru.valrotro.snmp.snmp2;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Sends requests to the gateway servlet at one URL. The properties of a request travel as
 * URL-encoded name=value pairs: in the query string for a GET, in the body for a POST. The
 * servlet's response is returned as a stream.
 */
class ServletCommunication {

    private URL servlet;

    ServletCommunication(URL servlet) {
        this.servlet = servlet;
    }

    public InputStream sendGetMessage(Properties args) throws IOException {
        String query = toEncodedString(args);
        // The "?" is added only when there is at least one property, so an empty set requests the
        // bare servlet URL.
        URL url = new URL(servlet.toExternalForm() + (query.length() > 0 ? "?" + query : ""));
        URLConnection con = url.openConnection();
        // Caching is turned off so each request reaches the servlet instead of being answered from
        // a cache.
        con.setUseCaches(false);
        return con.getInputStream();
    }

    public InputStream sendPostMessage(Properties args) throws IOException {
        URLConnection con = servlet.openConnection();
        con.setDoInput(true);
        con.setDoOutput(true);
        con.setUseCaches(false);
        // The body is form-encoded to match the URL-encoded pairs built by toEncodedString.
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        DataOutputStream out = new DataOutputStream(con.getOutputStream());
        // writeBytes writes the low byte of each char. This is enough here because URL encoding
        // leaves only ASCII characters.
        out.writeBytes(toEncodedString(args));
        out.flush();
        // The body is closed before the response is read.
        out.close();
        return con.getInputStream();
    }

    private String toEncodedString(Properties args) throws IOException {
        StringBuffer buf = new StringBuffer();
        // propertyNames also includes names from the defaults of args. Properties gives no fixed
        // order, so the pairs may come in any order.
        Enumeration names = args.propertyNames();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            // Both name and value are encoded as UTF-8. For example, "a b" becomes "a+b" and "é"
            // becomes "%C3%A9".
            buf.append(URLEncoder.encode(name, "UTF-8")).append('=')
               .append(URLEncoder.encode(args.getProperty(name), "UTF-8"));
            // The & separator goes only between pairs, never after the last one.
            if (names.hasMoreElements()) {
                buf.append('&');
            }
        }
        return buf.toString();
    }
}
