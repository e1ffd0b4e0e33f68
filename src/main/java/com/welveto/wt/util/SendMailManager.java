/*
 * Sends an HTML email, optionally with one file attachment, through the SMTP host given at
 * construction. Every processMail overload ends in the six-argument one, which resets the error
 * state, opens a session with only the host set, has prepareMail build the message and collect
 * wrap the body in an HTML page, then sends it. Failures are recorded in error and messageError,
 * readable afterwards through wasSuccessfull and getErrors, and are also thrown as UtilException.
 */
package com.welveto.wt.util;

import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

public class SendMailManager {
  private String DEFAULT_FROM_USER = "no-reply@venue.example";
  private String DEFAULT_TO_USER = "support@vendor.example";
  private String DEFAULT_HOST = "127.0.0.1";
  private String DEFAULT_SRC = "";
  private String DEFAULT_TITLE = "Example Venue";
  private boolean debug = false;
  private String mailer;
  private boolean error = false;
  private String messageError;

  public SendMailManager(String host, String from, String to) {
    DEFAULT_HOST = host;
    DEFAULT_FROM_USER = from;
    DEFAULT_TO_USER = to;
  }

  public SendMailManager() {
    DEFAULT_HOST = "127.0.0.1";
  }

  public SendMailManager(String host) {
    DEFAULT_HOST = host;
  }

  public void processMail(String toRcpt, String subMsg, String from, String primMsg) throws UtilException {
    processMail(toRcpt, subMsg, from, primMsg, null);
  }

  public void processMail(String toRcpt, String subMsg, String from, String primMsg, String aFileName) throws UtilException {
    processMail(toRcpt, subMsg, from, primMsg, aFileName, false);
  }

  /**
   * Builds a two-part multipart body: the message text as text/html, then the file, named after
   * the file's own name. The text here is the caller's raw message, not the HTML page built by
   * collect.
   */
  private void attachFile(Message msg, String men, String fileName) throws MessagingException, IOException {
    MimeBodyPart mbp1 = new MimeBodyPart();

    mbp1.setDataHandler(new DataHandler(new ByteArrayDataSource(men, "text/html")));

    MimeBodyPart mbp3 = new MimeBodyPart();
    FileDataSource fds = new FileDataSource(fileName);
    mbp3.setDataHandler(new DataHandler(fds));
    mbp3.setFileName(fds.getName());

    Multipart mp = new MimeMultipart();
    mp.addBodyPart(mbp1);
    mp.addBodyPart(mbp3);

    msg.setContent(mp);
  }

  /**
   * Recipients may be a comma-separated list, which InternetAddress.parse splits into addresses; a
   * malformed one throws AddressException, which is a MessagingException.
   */
  private Message prepareMail(Session session, String from, String toRcpt, String subject, String message, String fileName) throws MessagingException, IOException {
    Message msg = new MimeMessage(session);

    msg.setFrom(new InternetAddress(from));
    InternetAddress[] address = InternetAddress.parse(toRcpt);
    msg.setRecipients(Message.RecipientType.TO, address);

    msg.setSubject(subject);

    String men = collect(msg, message);

    // Reads the mailer field, which processMail assigns before calling this method.
    msg.setHeader("X-Mailer", mailer);

    if (fileName != null) {
      attachFile(msg, message, fileName);
    } else {
      msg.setDataHandler(new DataHandler(new ByteArrayDataSource(men, "text/html")));

    }

    return msg;
  }


  public void processMail(String toRcpt, String subMsg, String from, String primMsg, String aFileName, boolean copyTo) throws UtilException {
    toRcpt = (copyTo) ? toRcpt + ", support@vendor.example" : toRcpt;

    debug = false;

    // Clearing error and messageError first makes wasSuccessfull and getErrors describe only this
    // call.
    error = false;

    messageError = "";

    mailer = "Example Mailer (Example v1.1)";

    Properties props = new Properties();
    Trace.Debug("host : " + DEFAULT_HOST);
    // The session carries only the SMTP host, so every other setting keeps the JavaMail default
    // when Transport.send uses it.
    props.put("mail.smtp.host", DEFAULT_HOST);

    Session session = Session.getInstance(props, null);
    session.setDebug(debug);

    try {
      Message msg = prepareMail(session, from, toRcpt, subMsg, primMsg, aFileName);
      msg.setSentDate(new Date());

      Transport.send(msg);

      System.out.println("\nMail was sent successfully.");
    } catch (IOException ioe) {
      // An IOException comes from building the in-memory HTML data source; it is kept as the cause
      // of the thrown exception.
      error = true;
      messageError = "\n**Exception handling mail\n" + ioe.getMessage();
      throw new UtilException(messageError, ioe);
    } catch (MessagingException mex) {
      error = true;
      System.out.println("\n--Exception handling mail");

      messageError = "\n**Exception handling mail\n" + mex.getMessage();
      mex.printStackTrace();
      System.out.println();
      // Follows getNextException links from the top exception; for each SendFailedException in the
      // chain, a label for each non-null address group is appended to messageError with no
      // separator, e.g. " Invalid AddressesValidUnsent Addresses", and the addresses go to
      // Trace.Debug.
      Exception ex = mex;
      // Walk the chain of nested exceptions, collecting address details
      do {
        if (ex instanceof SendFailedException) {
          SendFailedException sfex = (SendFailedException) ex;
          Address[] invalid = sfex.getInvalidAddresses();
          if (invalid != null) {
            Trace.Debug("    ** Invalid Addresses");
            messageError += " Invalid Addresses";
            if (invalid != null) {

              for (int i = 0; i < invalid.length; i++)
                Trace.Debug("         " + invalid[i]);

            }
          }
          Address[] validUnsent = sfex.getValidUnsentAddresses();

          if (validUnsent != null) {
            messageError += "ValidUnsent Addresses";
            Trace.Debug("    ** ValidUnsent Addresses");
            if (validUnsent != null) {
              for (int i = 0; i < validUnsent.length; i++)
                Trace.Debug("         " + validUnsent[i]);

            }
          }
          Address[] validSent = sfex.getValidSentAddresses();

          if (validSent != null) {
            messageError += "Validsent Addresses";
            Trace.Debug("    ** ValidSent Addresses");
            if (validSent != null) {
              for (int i = 0; i < validSent.length; i++)
                Trace.Debug("         " + validSent[i]);

            }
          }
        }
        // Only MessagingException carries a next link, so any other exception ends the walk.
        if (ex instanceof MessagingException)
          ex = ((MessagingException) ex).getNextException();
        else
          ex = null;
      } while (ex != null);

      // Unlike the IOException branch, this exception is built from the collected text alone,
      // without the original as cause.
      throw new UtilException(messageError);

    }

  }

  /**
   * Before any processMail call error is false, so this reports true.
   */
  public boolean wasSuccessfull() {
    return !error;
  }

  public String getErrors() {
    return messageError;
  }

  /**
   * The caller's message is inserted unescaped, so it may carry its own HTML markup; the page
   * title comes from DEFAULT_TITLE.
   */
  private String collect(Message msg, String message) throws MessagingException {
    StringBuffer sb = new StringBuffer();
    msg.getSubject();


    sb.append("<html>\n");
    sb.append("<head>\n");
    sb.append("<title>[ " + DEFAULT_TITLE + " ]</title>\n");
    sb.append("</head>\n");
    sb.append("<body bgcolor=white leftmargin=0 topmargin=0 marginheight=0 marginwidth=0>\n");
    sb.append("<div align=\"left\">\n");
    sb.append(message);
    sb.append("</div>\n");
    sb.append("</body>\n");
    sb.append("</html>\n");
    return sb.toString();
  }

  /**
   * Sends one test message, without attachment or copy, through an SMTP server on the local host.
   */
  public static void main(String argv[]) {


    try {

      SendMailManager sm = new SendMailManager("127.0.0.1");
      sm.processMail("support@vendor.example", "test", "sender@sender.example", "test de prueba", null, false);
    } catch (UtilException e) {
      e.printStackTrace();
    }

  }
}
