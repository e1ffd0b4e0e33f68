/*
 * Exercises forced charges, band-read forced charges, cancellations and the two main methods of
 * TransactionServices and TransactionServicesDll against a local gateway started once before all
 * tests. Each request is a HashMap built from a common base of company, branch, credentials,
 * merchant, currency and total, then extended for its case. Answers are read through
 * getTransactionResponse, and ProcReturnMsg decides approval or denial.
 */
package com.welveto.wt.santander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welveto.wt.services.PayWorksServices;
import com.welveto.wt.util.Trace;
import com.welveto.wt.util.WTException;

import gateway.GatewayFixture;

public class TransactionServicesTest {
    static final TransactionServices SERVICES = TransactionServices.SERVICES;

    @BeforeClass
    public static void gateway() throws Exception {
        GatewayFixture.start();
    }

    /**
     * Builds a fresh map on every call, so keys one test adds, such as auth, OrderId or Track2, do
     * not leak into another test.
     */
    private static HashMap business() {
        HashMap values = new HashMap();
        values.put("idCompany", "0497");
        values.put("idBranch", "006");
        values.put("user", "MOTO_USER");
        values.put("pwd", "MOTO_PASSWORD");
        values.put("merchant", "05801");
        values.put("currency", "MXN");
        values.put("Total", 20.0);
        return values;
    }

    @Test
    public void forcedChargeNeedsAnAuthAndIsApprovedWithOne() throws Exception {
        HashMap values = business();
        values.put("OrderId", "F1");
        values.put("Number", "4111111111111111");
        values.put("Expires", new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
        values.put("Cvv2Val", "123");
        // The first forced charge carries no auth code, so the service must refuse it with a
        // WTException mentioning autorización; reaching fail means it was sent anyway.
        try {
            SERVICES.processMotoFTransaction(values);
            fail();
        } catch (WTException e) {
            assertTrue(e.getMessage().contains("autorización"));
        }
        values.put("auth", "123456");
        values.put("no_operacion", "100555");
        HashMap response = SERVICES.getTransactionResponse(SERVICES.processMotoFTransaction(values));
        assertEquals("approved", response.get("ProcReturnMsg"));
        assertEquals("123456", response.get("AuthCode"));
        // The no_operacion value put into the request must still be there after the call, so the
        // service leaves the caller's value untouched.
        assertEquals("100555", values.get("no_operacion"));

        // The same map is reused for the band-read path: Track2 and a new auth code are added on
        // top of the keyed card fields.
        values.put("Track2", "%B4000000000000002&DOE ROE-JOHN ALAN&0910_");
        values.put("auth", "654321");
        response = SERVICES.getTransactionResponse(SERVICES.processBandFTransaction(values));
        assertEquals("approved", response.get("ProcReturnMsg"));

        // A third auth code with chip set to 0 runs the same map through TransactionServicesDll.
        // Its answer must also be approved, and no_operacion must still be unchanged.
        values.put("auth", "654322");
        values.put("chip", "0");
        TransactionServicesDll dll = TransactionServicesDll.SERVICES;
        assertEquals("approved", dll.getTransactionResponse(dll.processMotoFTransaction(values)).get("ProcReturnMsg"));
        assertEquals("100555", values.get("no_operacion"));
    }

    @Test
    public void cancellationOfAnApprovedChargeOnlyOnce() throws Exception {
        // A real approval is made first so the cancellation carries an auth code the gateway has
        // issued.
        Date expires = new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
        String auth = (String) PayWorksServices.processCard("4111111111111111", "123", expires, 30.0, 5, 5, 5).get("AuthCode");
        HashMap values = business();
        values.put("auth", auth);
        assertEquals("approved", SERVICES.getTransactionResponse(SERVICES.processCancelMotoTransaction(values)).get("ProcReturnMsg"));
        // Cancelling the same auth code a second time is denied, and so is an auth code the
        // gateway never issued.
        assertEquals("denied", SERVICES.getTransactionResponse(SERVICES.processCancelMotoTransaction(values)).get("ProcReturnMsg"));
        values.put("auth", "never");
        assertEquals("denied", SERVICES.getTransactionResponse(SERVICES.processCancelMotoTransaction(values)).get("ProcReturnMsg"));
    }

    @Test
    public void mainsPrintTheParsedAnswer() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped for a buffer and Trace is pointed at it, so output from both mains
        // is captured. The finally block restores both even if a main throws.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            Trace.Initialize(System.out, Trace.LEVEL_DEBUG);
            TransactionServices.main(new String[0]);
            TransactionServicesDll.main(new String[0]);
        } finally {
            System.setOut(console);
            Trace.Initialize(console, Trace.LEVEL_DEBUG);
        }
        // split yields one more piece than there are separators, so subtracting 1 counts the
        // Status -> 1 lines. Exactly two are expected, one per main.
        assertEquals(2, out.toString("UTF-8").split("Status -> 1").length - 1);
    }
}
