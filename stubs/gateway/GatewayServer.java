/*
 * Stand-in for the remote services the library calls, none of which can be had here: the card
 * gateway (charges, forced charges, cancellations), the fraud screen and the charge query. One
 * small HTTP server on 127.0.0.1 that decides each answer from the document it receives and
 * remembers the charges it approved.
 */
package gateway;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.YearMonth;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import evromex.wstrans.XmltransaccionesHttpBindingStub;
import evromex.wstrans.rc4;

public class GatewayServer {
    private final ServerSocket socket;
    private final String sdKey;
    private final String sdwPwd;
    private final String stKey;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Charge> byAuth = new HashMap<String, Charge>();
    private final Map<String, Charge> byReference = new HashMap<String, Charge>();
    private int folio = 100000;

    static class Charge {
        String reference, auth, folio, amount;
        boolean cancelled;
    }

    /**
     * @param settings the library's settings: sd.key and sdw.pwd are those of the fraud screen,
     *                 st.key the one with which the charge query enciphers its user
     */
    public GatewayServer(int port, Properties settings) throws Exception {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        sdKey = settings.getProperty("sd.key");
        sdwPwd = settings.getProperty("sdw.pwd");
        stKey = settings.getProperty("st.key");
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public GatewayServer start() {
        Thread thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    serve(socket.accept());
                } catch (Exception e) {
                    if (!socket.isClosed()) e.printStackTrace();
                }
            }
        }, "gateway");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() throws Exception {
        socket.close();
    }

    /** java gateway.GatewayServer PORT [SETTINGS_FILE] */
    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        try (FileInputStream in = new FileInputStream(args.length > 1 ? args[1] : "conf/wt.properties")) {
            settings.load(in);
        }
        GatewayServer server = new GatewayServer(Integer.parseInt(args[0]), settings);
        System.out.println("Gateway stand-in listening on 127.0.0.1:" + server.getPort());
        server.start();
        Thread.currentThread().join();
    }

    // The client puts the XML header raw into the request line, so the request is read here.
    private void serve(Socket client) throws Exception {
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = line(in);
            int length = 0;
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                if (header.toLowerCase().startsWith("content-length:"))
                    length = Integer.parseInt(header.substring(15).trim());
            }
            String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
            String target = requestLine.substring(requestLine.indexOf(' ') + 1, requestLine.lastIndexOf(' '));
            int status = 200;
            String answer;
            try {
                if (requestLine.startsWith("GET"))
                    answer = charge(parse(decode(target.substring(target.indexOf("?xml=") + 5))));
                else if (body.startsWith("xml="))
                    answer = fraud(parse(decode(body.substring(4))));
                else
                    answer = query(parse(body));
            } catch (Exception e) {
                status = 500;
                answer = e.toString();
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Internal Server Error")
                    + "\r\nContent-Type: text/xml; charset=UTF-8\r\nContent-Length: " + bytes.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        }
    }

    private static String line(InputStream in) throws Exception {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') line.write(c);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static String decode(String text) throws Exception {
        return URLDecoder.decode(text, "UTF-8");
    }

    private static Element parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    private static String value(Element root, String tag) {
        NodeList nodes = root.getElementsByTagNameNS("*", tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    private static boolean given(String value) {
        return value.length() > 0 && !"null".equals(value);
    }

    private static double amount(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }

    // The card number of a track is its first run of digits.
    private static String trackNumber(String tracks) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+").matcher(tracks);
        return m.find() ? m.group() : "";
    }

    private static String hexDecode(String hex) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            text.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return text.toString();
    }

    private static String decipher(String hex, String key) {
        try {
            return new rc4().Salaa(hexDecode(hex), key);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static void tag(StringBuffer xml, String name, String value) {
        xml.append('<').append(name).append('>').append(value.replace("&", "&amp;").replace("<", "&lt;"))
                .append("</").append(name).append('>');
    }

    private String newAuth() {
        String auth;
        do {
            auth = String.format("%06d", random.nextInt(1000000));
        } while (byAuth.containsKey(auth));
        return auth;
    }

    /** Returns the code and message of the first rule that the charge breaks, or null. */
    private static String[] chargeError(Element doc, boolean cancel, boolean forced) {
        if (!given(value(doc, "user")) || !given(value(doc, "pwd")) || !given(value(doc, "id_company"))
                || !given(value(doc, "id_branch")) || (!cancel && !given(value(doc, "merchant"))))
            return new String[] {"01", "Autenticación inválida: faltan datos del comercio"};
        if ((cancel || forced) && !given(value(doc, "auth")))
            return new String[] {"06", "Falta el código de autorización"};
        if (cancel)
            return null;
        if (amount(value(doc, "amount")) <= 0)
            return new String[] {"02", "Importe inválido"};
        if ("1".equals(value(doc, "chip"))) {
            if (!given(value(doc, "tags")) || !given(value(doc, "chipname")))
                return new String[] {"05", "Datos del chip incompletos"};
            return null;
        }
        String number = given(value(doc, "number")) ? value(doc, "number") : trackNumber(value(doc, "tracks"));
        if (!luhn(number))
            return new String[] {"03", "Número de tarjeta inválido"};
        String month = value(doc, "expmonth"), year = value(doc, "expyear");
        if (given(month) || given(year)) {
            try {
                if (YearMonth.of(2000 + Integer.parseInt(year), Integer.parseInt(month)).isBefore(YearMonth.now()))
                    return new String[] {"04", "Tarjeta vencida"};
            } catch (RuntimeException e) {
                return new String[] {"04", "Fecha de vencimiento inválida"};
            }
        }
        return null;
    }

    synchronized String charge(Element doc) {
        boolean cancel = doc.getTagName().equals("VMCAMEXMCANCELACION");
        boolean forced = doc.getTagName().endsWith("FORZADA");
        if (!cancel && !forced && !doc.getTagName().equals("VMCAMEXM") && !doc.getTagName().equals("VMCAMEXB"))
            return chargeAnswer(value(doc, "reference"), "denied", "", "", "07", "Operación no reconocida", "");
        String[] error = chargeError(doc, cancel, forced);
        Charge charge = cancel ? byAuth.get(value(doc, "auth")) : new Charge();
        if (error == null && cancel && (charge == null || charge.cancelled))
            error = new String[] {"08", "Autorización no encontrada o ya cancelada"};
        if (error != null)
            return chargeAnswer(value(doc, "reference"), "denied", "", "", error[0], error[1], "");
        if (cancel) {
            charge.cancelled = true;
            return chargeAnswer(charge.reference, "approved", String.valueOf(++folio), charge.auth, "", "", "");
        }
        charge.reference = value(doc, "reference");
        charge.amount = value(doc, "amount");
        charge.auth = forced ? value(doc, "auth") : newAuth();
        charge.folio = String.valueOf(++folio);
        byAuth.put(charge.auth, charge);
        byReference.put(charge.reference, charge);
        return chargeAnswer(charge.reference, "approved", charge.folio, charge.auth, "", "",
                "APROBADA AUT " + charge.auth + " IMPORTE " + charge.amount + " REF " + charge.reference);
    }

    private static String chargeAnswer(String reference, String response, String folio, String auth,
            String cdError, String nbError, String voucher) {
        StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?><RESPONSE>");
        tag(xml, "reference", reference);
        tag(xml, "response", response);
        tag(xml, "foliocpagos", folio);
        tag(xml, "auth", auth);
        tag(xml, "cd_error", cdError);
        tag(xml, "nb_error", nbError);
        tag(xml, "voucher", voucher);
        return xml.append("</RESPONSE>").toString();
    }

    synchronized String fraud(Element doc) {
        String number = decipher(value(doc, "creditCardNumber"), sdKey);
        String month = decipher(value(doc, "creditCardExpMonth"), sdKey);
        StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?><FRAUDNETRESPONSE>");
        if (!decipher(value(doc, "password"), sdKey).equals(sdwPwd)) {
            tag(xml, "code", "1");
            tag(xml, "description", "Error");
            tag(xml, "orderID", value(doc, "orderID"));
            tag(xml, "errorCode", "100");
            tag(xml, "errorDescription", "Usuario o contraseña inválidos");
            return xml.append("</FRAUDNETRESPONSE>").toString();
        }
        boolean accepted = luhn(number) && month.matches("0?[1-9]|1[0-2]") && amount(value(doc, "orderAmount")) > 0;
        String id = String.valueOf(++folio);
        tag(xml, "code", "0");
        tag(xml, "description", "OK");
        tag(xml, "fraudnetID", id);
        tag(xml, "orderID", value(doc, "orderID"));
        tag(xml, "avsID", "AVS" + id);
        tag(xml, "responseCode", accepted ? "APPROVED" : "REJECTED");
        tag(xml, "reference", value(doc, "reference"));
        tag(xml, "responseDescription", accepted ? "Transacción aceptada" : "Transacción rechazada: tarjeta o importe inválido");
        tag(xml, "errorCode", "");
        tag(xml, "errorDescription", "");
        return xml.append("</FRAUDNETRESPONSE>").toString();
    }

    synchronized String query(Element envelope) {
        StringBuffer out = new StringBuffer();
        Charge charge = byReference.get(value(envelope, "in5"));
        if (!decipher(value(envelope, "in1"), stKey).equals(value(envelope, "in0"))) {
            tag(out, "nb_response", "denied");
            tag(out, "cd_resp", "01");
            tag(out, "nb_resp", "Usuario o contraseña inválidos");
        } else if (charge == null) {
            tag(out, "nb_response", "denied");
            tag(out, "cd_resp", "02");
            tag(out, "nb_resp", "No se encontró la transacción con la referencia " + value(envelope, "in5"));
        } else {
            tag(out, "nu_operaion", charge.folio);
            tag(out, "nu_importe", charge.amount);
            tag(out, "nb_response", charge.cancelled ? "cancelled" : "approved");
            tag(out, "nu_auth", charge.auth);
            tag(out, "cd_resp", "00");
            tag(out, "nb_resp", charge.cancelled ? "Transacción cancelada" : "Transacción aprobada");
        }
        StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<ns1:transaccionesResponse xmlns:ns1=\"" + XmltransaccionesHttpBindingStub.NAMESPACE + "\">");
        tag(xml, "ns1:out", out.toString());
        return xml.append("</ns1:transaccionesResponse></soap:Body></soap:Envelope>").toString();
    }
}
