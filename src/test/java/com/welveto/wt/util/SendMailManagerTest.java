package com.welveto.wt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Rule;
import org.junit.Test;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

public class SendMailManagerTest {
    @Rule
    public final GreenMailRule mail = new GreenMailRule(new ServerSetup(25, "127.0.0.1", "smtp"));

    @Test
    public void sendsTheTextInAnHtmlPage() throws Exception {
        // Arguments are recipient, subject, sender and body; the body arrives inside an HTML page,
        // not on its own.
        new SendMailManager("127.0.0.1").processMail("ana@example.org", "Boletos", "taquilla@example.org", "<b>Listo</b>");
        MimeMessage[] received = mail.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("Boletos", received[0].getSubject());
        assertEquals("taquilla@example.org", received[0].getFrom()[0].toString());
        assertEquals("ana@example.org", received[0].getRecipients(Message.RecipientType.TO)[0].toString());
        assertTrue(received[0].getContentType().startsWith("text/html"));
        // Carriage returns are removed so the checks hold whatever line endings the message uses.
        String body = GreenMailUtil.getBody(received[0]).replace("\r", "");
        assertTrue(body.contains("<title>[ Example Venue ]</title>"));
        assertTrue(body.contains("<div align=\"left\">\n<b>Listo</b></div>"));
    }

    @Test
    public void attachesTheFileByItsBaseName() throws Exception {
        File file = File.createTempFile("boleto", ".txt");
        file.deleteOnExit();
        try (FileWriter out = new FileWriter(file)) {
            out.write("asiento 12");
        }
        // The fifth argument is a file path. The message becomes a multipart with the text first
        // and the file second, named by its base name.
        new SendMailManager("127.0.0.1").processMail("ana@example.org", "Boleto", "taquilla@example.org", "Adjunto", file.getPath());
        MimeMultipart parts = (MimeMultipart) mail.getReceivedMessages()[0].getContent();
        assertEquals(2, parts.getCount());
        assertEquals("Adjunto", GreenMailUtil.getBody(parts.getBodyPart(0)));
        assertEquals(file.getName(), parts.getBodyPart(1).getFileName());
        assertEquals("asiento 12", GreenMailUtil.getBody(parts.getBodyPart(1)));
    }

    @Test
    public void copyToAlsoSendsToSupport() throws Exception {
        // null means no attachment; true adds the support address as a second To recipient after
        // the given one.
        new SendMailManager("127.0.0.1").processMail("ana@example.org", "Copia", "taquilla@example.org", "x", null, true);
        Address[] to = mail.getReceivedMessages()[0].getRecipients(Message.RecipientType.TO);
        assertEquals("[ana@example.org, support@vendor.example]", java.util.Arrays.toString(to));
    }

    @Test
    public void eachManagerSendsThroughItsOwnHost() throws Exception {
        new SendMailManager("127.0.0.1").processMail("ana@example.org", "Uno", "taquilla@example.org", "x");
        SendMailManager elsewhere = new SendMailManager("127.0.0.2");
        try {
            elsewhere.processMail("ana@example.org", "Dos", "taquilla@example.org", "x");
            fail();
        } catch (UtilException e) {
            // A failure is reported by the thrown UtilException and also by the manager's own
            // status and error text.
            assertFalse(elsewhere.wasSuccessfull());
            assertTrue(elsewhere.getErrors().contains("Couldn't connect to host, port: 127.0.0.2, 25"));
        }
        // Only the first manager's message reached the server.
        assertEquals(1, mail.getReceivedMessages().length);
    }

    @Test
    public void mainSendsItsTestMail() throws Exception {
        SendMailManager.main(new String[0]);
        // Messages are counted by domain because main's test mail goes to vendor.example.
        MimeMessage[] received = mail.getReceivedMessagesForDomain("vendor.example");
        assertEquals(1, received.length);
        assertEquals("test", received[0].getSubject());
    }
}
