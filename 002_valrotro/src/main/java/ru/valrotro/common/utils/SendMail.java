package ru.valrotro.common.utils;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a plain text mail through an SMTP server. Other mail settings, such as the port
 * (mail.smtp.port), are taken from the system properties.
 */
public class SendMail {

    /**
     * Sends msg from fromAddr to toAddr, which may list several addresses separated by commas.
     *
     * @throws MessagingException when an address is not valid or the server refuses or cannot be
     *             reached
     */
    public static void sendMessage(String mailServer, String fromAddr, String toAddr, String subject, String msg)
            throws MessagingException {
        Properties props = new Properties();
        // Copying the system properties first lets mail.smtp.port and the other mail settings
        // apply, while the host put next overrides any mail.smtp.host among them.
        props.putAll(System.getProperties());
        props.put("mail.smtp.host", mailServer);
        // getInstance builds a new session on each call, so the server given here is always the
        // one used.
        Session session = Session.getInstance(props, null);

        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(fromAddr, true));
        // Strict parsing: a malformed address throws an AddressException, a MessagingException,
        // before anything is sent.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(toAddr, true));
        message.setSubject(subject);
        message.setSentDate(new Date());
        message.setText(msg);
        Transport.send(message);
    }
}
