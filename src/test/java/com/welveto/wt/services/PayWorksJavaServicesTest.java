/*
 * Drives the payment service classes against a local gateway started once per class. The tests
 * cover card charges, terminal requests of two kinds, fraud screening, charge queries,
 * request-string encoding and code loading. Approved answers are expected with Status 1, and
 * denied or failed ones with Status -1. Several tests also check what the service writes back into
 * the caller's map, such as merchant and user taken from WTPreferences. The gateway keeps its
 * state across tests, so a charge made in one step is what a later query finds.
 */
package com.welveto.wt.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welveto.wt.santander.ConsultaCargo;
import com.welveto.wt.util.Console;
import com.welveto.wt.util.WTPreferences;

import gateway.GatewayFixture;
import gateway.GatewayServer;

public class PayWorksJavaServicesTest {
    /**
     * One year ahead, so the expiry date stays valid whenever the tests run.
     */
    static final Date NEXT_YEAR = new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
    /**
     * Band-read track data shared by the terminal tests.
     */
    static final String TRACK = "%B4000000000000002&DOE ROE-JOHN ALAN&0910201000000000000000092000000_";

    @BeforeClass
    public static void gateway() throws Exception {
        GatewayFixture.start();
    }

    @Test
    public void processCardApprovesAGoodCardAndDeniesABadNumber() throws Exception {
        // An approved charge must return a six-digit auth code.
        HashMap approved = PayWorksServices.processCard("4111111111111111", "123", NEXT_YEAR, 150.0, 1, 2, 3);
        assertEquals("1", approved.get("Status"));
        assertTrue(((String) approved.get("AuthCode")).matches("\\d{6}"));

        // A number differing only in its last digit is denied with card error code 03 and the
        // Spanish message in XMLError.
        HashMap denied = PayWorksServices.processCard("4111111111111112", "123", NEXT_YEAR, 150.0, 2, 2, 3);
        assertEquals("-1", denied.get("Status"));
        assertEquals("03", denied.get("CcErrCode"));
        assertEquals("Número de tarjeta inválido", denied.get("XMLError"));
    }

    @Test
    public void banorteRequestGoesToTheConfiguredMerchantOfItsKind() throws Exception {
        HashMap request = new HashMap();
        request.put("Total", 10.0);
        request.put("OrderId", "B1");
        request.put("Track2", TRACK);
        // A request with only Track2, total and order is completed in place: currency becomes MXN,
        // and merchant and user come from the ST_ settings.
        HashMap response = new PayWorksJavaServices().sendBanorteHttpRequest(request);
        assertEquals("1", response.get("Status"));
        assertEquals("MXN", request.get("currency"));
        assertEquals(WTPreferences.ST_MERCHANT, request.get("merchant"));
        assertEquals(WTPreferences.ST_USER, request.get("user"));

        // Keyed card data, Number and Expires without Track2, must select the SC_ merchant and
        // user instead.
        request = new HashMap();
        request.put("Total", 10.0);
        request.put("OrderId", "B2");
        request.put("Number", "4111111111111111");
        request.put("Expires", NEXT_YEAR);
        assertEquals("1", new PayWorksJavaServices().sendBanorteHttpRequest(request).get("Status"));
        assertEquals(WTPreferences.SC_MERCHANT, request.get("merchant"));
        assertEquals(WTPreferences.SC_USER, request.get("user"));
    }

    @Test
    public void santanderRequestIsApprovedWithAndWithoutChip() throws Exception {
        // Both chip values must be approved and must use the ST_ merchant and user.
        for (String chip : new String[] {"0", "1"}) {
            HashMap request = new HashMap();
            request.put("Total", 10.0);
            request.put("OrderId", "S" + chip);
            request.put("Track2", TRACK);
            request.put("chip", chip);
            request.put("fallback", "0");
            request.put("tags", "9F2608A1B2C3D4");
            request.put("chipname", "DOE/JOHN");
            request.put("chipnameenc", "0");
            HashMap[] response = new HashMap[1];
            // The one-element array lets the lambda hand the response back, because a lambda can
            // only assign to locals through a holder like this.
            String console = Console.capture(() -> response[0] = new PayWorksJavaServices().sendSantanderHttpRequest(request));
            assertEquals("1", response[0].get("Status"));
            // The voucher must contain the auth code of the same answer.
            assertTrue(((String) response[0].get("voucher")).contains((String) response[0].get("AuthCode")));
            assertEquals(WTPreferences.ST_MERCHANT, request.get("merchant"));
            assertEquals(WTPreferences.ST_USER, request.get("user"));
            // Captured output must contain neither the card number from the track nor the chip tag
            // data.
            assertFalse(console.contains("4000000000000002") || console.contains("9F2608"));
        }
    }

    @Test
    public void sdosScreensTheCardAndRefusesAWrongKey() throws Exception {
        // The screening answer echoes orderID and reference from the request and adds a
        // fraudnetID. serviceCode 0 with APPROVED comes out as Status 1.
        HashMap accepted = new PayWorksJavaServices().sendSdosRequest(fraudRequest("4111111111111111"));
        assertEquals("0", accepted.get("serviceCode"));
        assertEquals("APPROVED", accepted.get("responseCode"));
        assertEquals("1", accepted.get("Status"));
        assertEquals("O-1", accepted.get("orderID"));
        assertEquals("R-1", accepted.get("reference"));
        assertNotNull(accepted.get("fraudnetID"));

        // The rejected number yields REJECTED and Status -1.
        HashMap rejected = new PayWorksJavaServices().sendSdosRequest(fraudRequest("4111111111111112"));
        assertEquals("REJECTED", rejected.get("responseCode"));
        assertEquals("-1", rejected.get("Status"));

        // A second server is configured with another sd.key, so the key the client sends is wrong
        // there. Pointing SD_URL at it must give error 100, Status -1 and the Spanish credentials
        // message.
        Properties otherKey = GatewayFixture.settings();
        otherKey.setProperty("sd.key", "otra-clave");
        GatewayServer other = new GatewayServer(0, otherKey).start();
        String url = WTPreferences.SD_URL;
        WTPreferences.SD_URL = "http://127.0.0.1:" + other.getPort() + "/fraudnet/FraudNet";
        try {
            HashMap error = new PayWorksJavaServices().sendSdosRequest(fraudRequest("4111111111111111"));
            assertEquals("100", error.get("errorCode"));
            assertEquals("-1", error.get("Status"));
            assertEquals("Usuario o contraseña inválidos", error.get("errorDescription"));
        } finally {
            // SD_URL is static and shared, so it is restored in finally to keep later tests on the
            // fixture server.
            WTPreferences.SD_URL = url;
            other.stop();
        }
    }

    /**
     * Builds screening requests that differ only in card number, with fixed order, amount,
     * reference and expiry.
     */
    private static HashMap fraudRequest(String number) {
        HashMap request = new HashMap();
        request.put("orderID", "O-1");
        request.put("orderAmount", "99.50");
        request.put("reference", "R-1");
        request.put("creditCardNumber", number);
        request.put("creditCardExpMonth", "07");
        request.put("creditCardExpYear", "2030");
        return request;
    }

    @Test
    public void consultaFindsTheChargeByItsReference() throws Exception {
        // The charge made here is what the query finds by reference P8T9S7; its auth code and the
        // amount 75.25 must match.
        HashMap charge = PayWorksServices.processCard("5555555555554444", "123", NEXT_YEAR, 75.25, 9, 8, 7);
        HashMap query = new PayWorksJavaServices().sendConsultaRequest("P8T9S7");
        assertEquals("1", query.get("Status"));
        assertEquals(charge.get("AuthCode"), query.get("AuthCode"));
        assertEquals("75.25", query.get("Importe"));

        // A reference for which no charge was made returns Status -1.
        assertEquals("-1", new PayWorksJavaServices().sendConsultaRequest("P0T0S0").get("Status"));

        // Stopping the fixture server makes the direct ConsultaCargo call fail with a
        // RemoteException about a refused connection. The finally block starts a new server on the
        // same port so later tests still reach the gateway.
        GatewayServer server = GatewayFixture.start();
        server.stop();
        try {
            ConsultaCargo.SERVICES.consulta("P8T9S7");
            fail();
        } catch (RemoteException e) {
            assertTrue(e.getMessage().contains("Connection refused"));
        } finally {
            new GatewayServer(server.getPort(), GatewayFixture.settings()).start();
        }
    }

    /**
     * The timeout bounds the test in case request-string generation does not return.
     */
    @Test(timeout = 10000)
    public void requestStringEncodesItsValuesAndItems() throws Exception {
        PayWorksJavaServices services = new PayWorksJavaServices();
        HashMap item = new HashMap();
        item.put("N", 1L);
        item.put("ID", "A&1");
        item.put("PRICE", 2.5);
        item.put("QTY", 3L);
        HashMap params = new HashMap();
        params.put("Total", 10.0);
        params.put("BillToFirstName", "Ana&Total=0");
        params.put("Items", item);
        // Pair order is not fixed, so pairs are checked by membership. Values are URL-encoded,
        // turning Ana&Total=0 into Ana%26Total%3D0 so it cannot add a second Total pair.
        List<String> pairs = Arrays.asList(services.generateRequestString(params).split("&"));
        assertTrue(pairs.contains("BillToFirstName=Ana%26Total%3D0"));
        assertTrue(pairs.contains("Total=10.0"));
        // The nested Items map is encoded as one value. substring(6) drops the Items= prefix, and
        // decoding once gives the item's own &-joined pairs, with ID still escaped as A%261.
        String items = pairs.stream().filter(pair -> pair.startsWith("Items=")).findFirst().get().substring(6);
        assertEquals(new HashSet<String>(Arrays.asList("N=1", "ID=A%261", "PRICE=2.5", "QTY=3")),
                new HashSet<String>(Arrays.asList(URLDecoder.decode(items, "UTF-8").split("&"))));

        // QTY is required in an item; without it the generator names the missing attribute.
        // Afterwards a key it does not know is rejected by name.
        item.remove("QTY");
        try {
            services.generateRequestString(params);
            fail();
        } catch (PayWorksException e) {
            assertTrue(e.getMessage().contains("Required attribute QTY"));
        }
        params.remove("Items");
        params.put("Unknown", "x");
        try {
            services.generateRequestString(params);
            fail();
        } catch (PayWorksException e) {
            assertTrue(e.getMessage().contains("Unknown"));
        }
    }

    @Test
    public void initializeCodesLoadsTheFileOrNamesTheMissingOne() throws Exception {
        File codes = File.createTempFile("codes", ".properties");
        codes.deleteOnExit();
        try {
            // A missing codes file must fail with its path in the message. A present one loads
            // into CodesBundle, here mapping 05 to Rechazada.
            PayWorksJavaServices.initializeCodes(codes.getPath() + ".missing");
            fail();
        } catch (PayWorksException e) {
            assertTrue(e.getMessage().contains(codes.getPath() + ".missing"));
        }
        try (FileWriter out = new FileWriter(codes)) {
            out.write("05=Rechazada\n");
        }
        PayWorksJavaServices.initializeCodes(codes.getPath());
        assertEquals("Rechazada", PayWorksJavaServices.CodesBundle.getString("05"));
    }
}
