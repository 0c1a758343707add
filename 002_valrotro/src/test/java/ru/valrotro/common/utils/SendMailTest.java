/*
 * Sends mail through SendMail to an in-process GreenMail SMTP server on a free port and checks
 * what the server received. The port reaches SendMail through the mail.smtp.port system property,
 * set before and cleared after each test so it does not leak into other tests.
 */
package ru.valrotro.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.mail.MessagingException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

class SendMailTest {

    @RegisterExtension
    static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

    String host;

    @BeforeEach
    void pointAtServer() {
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
        host = smtp.getSmtp().getBindTo();
    }

    @AfterEach
    void clearPort() {
        System.clearProperty("mail.smtp.port");
    }

    @Test
    void messageIsDelivered() throws Exception {
        // Arguments run host, sender, recipient, subject, text; the assertions expect the third as
        // the recipient and the fourth as the subject.
        SendMail.sendMessage(host, "viewer@example.org", "admin@example.org", "Trap", " Message : link down");
        MimeMessage[] received = smtp.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("Trap", received[0].getSubject());
        assertEquals("admin@example.org", received[0].getAllRecipients()[0].toString());
        assertTrue(GreenMailUtil.getBody(received[0]).contains("link down"));
    }

    @Test
    void badAddressIsReported() {
        // An address with two at-signs must make sendMessage throw, and nothing may reach the
        // server.
        assertThrows(MessagingException.class,
                () -> SendMail.sendMessage(host, "viewer@example.org", "admin@@example", "Trap", "text"));
        assertEquals(0, smtp.getReceivedMessages().length);
    }
}
