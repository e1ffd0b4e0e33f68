/*
 * Validates, serializes and sends card-payment requests as HashMaps, and normalizes each reply
 * into a map with a Status entry. The four send methods pass the caller's map to a singleton
 * service object, parse its reply, and set Status to "1" when the reply's approval field reads
 * APPROVED in any letter case, or to "-1" otherwise. The query-string path starts in
 * generateRequestString: it fills in default credentials and settings, checks every key against
 * the required lists and the field-to-size-code tables, and then lets buildParameterPair encode
 * each pair, recursing through buildItemString for the nested Items map. Field names and size
 * codes are instance fields that only initializeFields sets, so every instance gets them from its
 * constructor. CodesBundle is static state that initializeCodes loads once and all instances
 * share.
 */
package com.welveto.wt.services;

import com.welveto.wt.santander.ConsultaCargo;
import com.welveto.wt.santander.Sdos;
import com.welveto.wt.santander.TransactionServices;
import com.welveto.wt.santander.TransactionServicesDll;
import com.welveto.wt.util.WTPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;

/**
 * The actual implementation of the client class for PayWorks.
 */
public class PayWorksJavaServices {
    /**
     * Shared by every instance and stays null until initializeCodes loads it; from then on that
     * first bundle is kept.
     */
    public static PropertyResourceBundle CodesBundle = null;

    /**
     * Each send method writes this response key as "1" for an approved reply and "-1" for any
     * other.
     */
    public static final String STATUS = "Status";

    public static final String AUTH_CODE = "AuthCode";

    public static final String CC_ERR_CODE = "CcErrCode";

    public static final String CC_RETURN_MSG = "CcReturnMsg";

    public static final String PROC_RETURN_CODE = "ProcReturnCode";

    /**
     * Both terminal send methods read this reply key to decide approval; String.valueOf turns a
     * missing entry into "null", which counts as not approved.
     */
    public static final String PROC_RETURN_MSG = "ProcReturnMsg";

    public static final String CVV_2_RESP = "Cvv2Resp";

    public static final String X_M_L_ERROR = "XMLError";

    public static final String TIME_IN = "TimeIn";

    public static final String TIME_OUT = "TimeOut";

    public static final String MAX_SEV = "MaxSev";

    public static final String TEXT = "Text";

    /**
     * buildParameterPair encodes the value of this key as a String, and generateRequestString uses
     * its presence to choose the default credential set.
     */
    public static final String TRACK2 = "Track2";

    public static final String transactionCodesFile = "";

    /**
     * Runs initializeFields before anything else can run, because the size codes would all be 0
     * and the field names null without it, and every validation table would then be built from
     * those defaults.
     */
    public PayWorksJavaServices() {
        initializeFields();
    }

    /**
     * Sets the field names before the two required-field arrays because the arrays copy the
     * current values; built any earlier, they would hold nulls and validation would look for null
     * keys.
     */
    private void initializeFields() {
        requestUrl = "https://203.0.113.10/recibo";
        requestContentType = "application/x-www-form-urlencoded";

        // The codes fall into ranges that validateInputParametersType tests with < and >: 0 to 11
        // are strings, 12 to 17 are Longs, then 18 is FLOAT18, 19 CHAR, 20 DATE and 21 FILEPATH.
        STRING4 = 0;
        STRING12 = 1;
        STRING20 = 2;
        STRING24 = 3;
        STRING25 = 4;
        STRING30 = 5;
        STRING32 = 6;
        STRING36 = 7;
        STRING40 = 8;
        STRING60 = 9;
        STRING64 = 10;
        STRING70 = 11;
        INT1 = 12;
        INT2 = 13;
        INT3 = 14;
        INT5 = 15;
        INT7 = 16;
        INT9 = 17;
        FLOAT18 = 18;
        CHAR = 19;
        DATE = 20;
        FILEPATH = 21;

        NAME = "Name";
        PASSWORD = "Password";
        CLIENTID = "ClientId";
        PIPELINE = "Pipeline";
        MODE = "Mode";
        TRANS_TYPE = "TransType";
        BILL_TO_ID = "BillToId";
        BILL_TO_FIRST_NAME = "BillToFirstName";
        BILL_TO_LAST_NAME = "BillToLastName";
        BILL_TO_COMPANY = "BillToCompany";
        BILL_TO_TEL_VOICE = "BillToTelVoice";
        BILL_TO_FAX = "BillToFax";
        BILL_TO_STREET1 = "BillToStreet1";
        BILL_TO_STREET2 = "BillToStreet2";
        BILL_TO_STREET3 = "BillToStreet3";
        BILL_TO_CITY = "BillToCity";
        BILL_TO_STATE = "BillToState";
        BILL_TO_COUNTRY = "BillToCountry";
        BILL_TO_POSTAL_CODE = "BillToPostalCode";
        USER_ID = "UserId";
        BIRTH_DATE = "BirthDate";
        EMAIL = "Email";
        FED_TAX_ID = "FedTaxId";
        COMMENTS = "Comments";
        ORDER_ID = "OrderId";
        PO_NUMBER = "PoNumber";
        BUYER_CODE = "BuyerCode";
        CHARGE_DESC_1 = "ChargeDesc1";
        CHARGE_DESC_2 = "ChargeDesc2";
        CHARGE_DESC_3 = "ChargeDesc3";
        CHARGE_DESC_4 = "ChargeDesc4";
        ITEMS = "Items";
        NUMBER = "Number";
        EXPIRES = "Expires";
        CVV_2_INDICATOR = "Cvv2Indicator";
        CVV_2_VAL = "Cvv2Val";
        SHIP_FROM_ID = "ShipFromId";
        SHIP_FROM_FIRST_NAME = "ShipFromFirstName";
        SHIP_FORM_LAST_NAME = "ShipFromLastName";
        SHIP_FROM_COMPANY = "ShipFromCompany";
        SHIP_FROM_TEL_VOICE = "ShipFromTelVoice";
        SHIP_FROM_FAX = "ShipFromFax";
        SHIP_FROM_STREET1 = "ShipFromStreet1";
        SHIP_FROM_STREET2 = "ShipFromStreet2";
        SHIP_FROM_STREET3 = "ShipFromStreet3";
        SHIP_FROM_CITY = "ShipFromCity";
        SHIP_FROM_STATE_PROV = "ShipFromStateProv";
        SHIP_FROM_COUNTRY = "ShipFromCountry";
        SHIP_FROM_POSTALCODE = "ShipFromPostalCode";
        CARRIER = "Carrier";
        CARRIER_NUMBER = "CarrierNumber";
        SHIP_TO_ID = "ShipToId";
        SHIP_TO_FIRST_NAME = "ShipToFirstName";
        SHIP_TO_LAST_NAME = "ShipToLastName";
        SHIP_TO_COMAPNY = "ShipToCompany";
        SHIP_TEL_VOICE = "ShipTelVoice";
        SHIP_TO_FAX = "ShipToFax";
        SHIP_TO_STREET1 = "ShipToStreet1";
        SHIP_TO_STREET2 = "ShipToStreet2";
        SHIP_TO_STREET3 = "ShipToStreet3";
        SHIP_TO_CITY = "ShipToCity";
        SHIP_TO_STATE_PROV = "ShipToStateProv";
        SHIP_TO_COUNTRY = "ShipToCountry";
        SHIP_TO_POSTAL_CODE = "ShipToPostalCode";
        PB_ORDER_INDICATOR = "PbOrderIndicator";
        ORDER_TYPE = "OrderType";
        TOTAL_NUMBER_PAYMENTS = "TotalNumberPayments";
        ORDER_FRECUENCY_CYCLE = "OrderFrecuencyCycle";
        ORDER_FRECUENCY_INTERVAL = "OrderFrecuencyInterval";
        SUB_TOTAL = "SubTotal";
        ALT_TAX = "AltTax";
        SHIP = "Ship";
        DISC_AMT = "DiscAmt";
        TOTAL = "Total";
        RESPONSE_PATH = "ResponsePath";
        ITEM_N = "N";
        ITEM_ID = "ID";
        ITEM_COD = "COD";
        ITEM_DESCRIPTION = "DESCRIPTION";
        ITEM_PRICE = "PRICE";
        ITEM_QTY = "QTY";
        ITEM_TAX = "TAX";
        ITEM_SHIP = "SHIP";
        ITEM_SHIPTAX = "SHIPTAX";
        ITEM_DISC = "DISC";
        ITEM_TOTAL = "TOTAL";
        ITEM_UNIT = "UNIT";
        ITEM_OPTION1 = "OPTION";
        ITEM_OPTION2 = "OPTION";

        // generateRequestString supplies defaults for every entry here except TOTAL, so each
        // caller must put a Total Double into the request or validation fails.
        requiredFields = new String[]{
                NAME,
                PASSWORD,
                CLIENTID,
                PIPELINE,
                MODE,
                TRANS_TYPE,
                TOTAL,
                RESPONSE_PATH
        };

        // Each map passed to buildItemString must contain all four keys, or
        // validateRequiredInputParameters rejects it.
        requiredItemFields = new String[]{
                ITEM_N,
                ITEM_ID,
                ITEM_PRICE,
                ITEM_QTY
        };
    }

    /**
     * Loads the code bundle from the given path in properties format. It only does so while
     * CodesBundle is null, so a later call with a different path changes nothing.
     */
    public static void initializeCodes(String codesFile) throws PayWorksException {
        if (CodesBundle == null) {
            try {
                File bundleFile = new File(codesFile);
                // try-with-resources closes the stream even when parsing throws, and the catch
                // below turns that failure into a PayWorksException.
                try (FileInputStream bundleInputStream = new FileInputStream(bundleFile)) {
                    CodesBundle = new PropertyResourceBundle(bundleInputStream);
                }
            } catch (IOException e) {
                // A missing file surfaces here too, because FileNotFoundException is a subclass of
                // IOException, and CodesBundle then stays null so that a later call can try again.
                throw new PayWorksException("[PayWorksJavaServices] There was a problem trying to read the file "
                        + codesFile + ". ", e);
            }
        }
    }

    /**
     * Sends the request through TransactionServices.SERVICES and returns the parsed reply map with
     * Status added. The caller's map is changed in place because the currency entry is added to
     * it.
     */
    public HashMap sendBanorteHttpRequest(HashMap request) throws PayWorksException {
        HashMap response;

        try {
            // The currency is added before dispatch so that both processing paths receive it, and
            // any currency the caller set is overwritten.
            request.put("currency", "MXN");
            String res = null;

            // A non-null Track2 entry sends the request to processBandTransaction; a missing key
            // or a null value sends it to processMotoTransaction.
            if (request.get("Track2") != null) {
                res = TransactionServices.SERVICES.processBandTransaction(request);
            } else {
                res = TransactionServices.SERVICES.processMotoTransaction(request);
            }

            System.out.println("Respuesta Santander: "+res);
            response = TransactionServices.SERVICES.getTransactionResponse(res);

            // Example: a ProcReturnMsg of "Approved" upper-cases to "APPROVED" and gives Status
            // "1"; "DECLINED" or no entry at all gives "-1".
            if ("APPROVED".equals(String.valueOf(response.get(PROC_RETURN_MSG)).toUpperCase())) {
                response.put(STATUS, "1");
            } else {
                response.put(STATUS, "-1");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, whether from the service call, from reply parsing or from a null reply
            // map, reaches the caller as a PayWorksException with the original exception as its
            // cause.
            throw new PayWorksException(e);
        }

        return response;
    }

    /**
     * Follows the same flow as sendBanorteHttpRequest but goes through
     * TransactionServicesDll.SERVICES, and it also turns the voucher entry into a String.
     */
    public HashMap sendSantanderHttpRequest(HashMap request) throws PayWorksException {
        HashMap response;

        try {
            request.put("currency", "MXN");
            String res = null;

            if (request.get("Track2") != null) {
                res = TransactionServicesDll.SERVICES.processBandTransaction(request);
            } else {
                res = TransactionServicesDll.SERVICES.processMotoTransaction(request);
            }

            System.out.println("Respuesta Santander: "+res);
            response = TransactionServicesDll.SERVICES.getTransactionResponse(res);

            if ("APPROVED".equals(String.valueOf(response.get(PROC_RETURN_MSG)).toUpperCase())) {
                response.put(STATUS, "1");
            } else {
                response.put(STATUS, "-1");
            }

            // String.valueOf stores the voucher's text form, so callers can cast the voucher entry
            // to String whatever type the parser returned.
            if (response.get("voucher") != null) {
                response.put("voucher", String.valueOf(response.get("voucher")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new PayWorksException(e);
        }

        return response;
    }

    /**
     * Unlike the other send methods, this one adds no currency and has no Track2 branch; the
     * reply's responseCode entry alone decides Status.
     */
    public HashMap sendSdosRequest(HashMap request) throws PayWorksException {
        HashMap response;

        try {
            String res = Sdos.SERVICES.processFraudNetTransaction(request);

            System.out.println("Respuesta Sdos: "+res);
            response = Sdos.SERVICES.getTransactionResponse(res);

            if ("APPROVED".equals(String.valueOf(response.get("responseCode")).toUpperCase())) {
                response.put(STATUS, "1");
            } else {
                response.put(STATUS, "-1");
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new PayWorksException(e);
        }

        return response;
    }

    /**
     * Takes only a reference string, and approval comes from the reply's Response entry, compared
     * without regard to letter case.
     */
    public HashMap sendConsultaRequest(String ref) throws PayWorksException {
        HashMap response;

        try {
            response = ConsultaCargo.SERVICES.consulta(ref);

            if ("APPROVED".equals(String.valueOf(response.get("Response")).toUpperCase())) {
                response.put(STATUS, "1");
            } else {
                response.put(STATUS, "-1");
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new PayWorksException(e);
        }

        return response;
    }

    /**
     * Splits the reply on '|' and then each piece on '='. Example: "Status=1|Text=ok|AuthCode="
     * gives Status→"1", Text→"ok" and AuthCode→"". StringTokenizer skips empty tokens, so "||"
     * adds nothing and "=x" stores key "x" with value "". For "K=a=b" only "a" is kept, and a
     * repeated key keeps its last value.
     */
    protected HashMap generateResponseHashMap(String val) {
        HashMap map = new HashMap();
        StringTokenizer stk = new StringTokenizer(val, "|", false);
        while (stk.hasMoreTokens()) {
            String token = stk.nextToken();
            StringTokenizer stki = new StringTokenizer(token, "=", false);
            map.put(stki.nextToken(), stki.hasMoreTokens() ? stki.nextToken() : "");
        }
        return map;
    }

    protected String generateRequestString(HashMap params) throws PayWorksException {
        // A request without a Track2 key takes the T_VIRTUAL credentials from WTPreferences; one
        // with Track2 takes the INTERREDES credentials. Only keys the caller left out get these
        // defaults.
        boolean isTVirtual = !params.containsKey("Track2");

        if (!params.containsKey(NAME)) {
            params.put(NAME, isTVirtual ? WTPreferences.T_VIRTUAL_NAME : WTPreferences.INTERREDES_NAME);
        }

        if (!params.containsKey(PASSWORD)) {
            params.put(PASSWORD, isTVirtual ? WTPreferences.T_VIRTUAL_PWD : WTPreferences.INTERREDES_PWD);
        }

        if (!params.containsKey(CLIENTID)) {
            params.put(CLIENTID, isTVirtual ? WTPreferences.T_VIRTUAL_CLIENT_ID : WTPreferences.INTERREDES_CLIENT_ID);
        }

        if (!params.containsKey(MODE)) {
            // The default is boxed as a Character because MODE is typed CHAR in
            // getInputParametersType, and a String would fail validation.
            params.put(MODE, new Character(WTPreferences.TYPE_MODE));
        }

        if (!params.containsKey(PIPELINE)) {
            params.put(PIPELINE, "Payment");
        }

        if (!params.containsKey(TRANS_TYPE)) {
            params.put(TRANS_TYPE, "Auth");
        }

        if (!params.containsKey(RESPONSE_PATH)) {
            params.put(RESPONSE_PATH, "https://203.0.113.10/RespuestaCC.jsp");
        }

        // Validation comes after the defaults so that they count toward the required fields. It
        // throws before anything is serialized, so a rejected request produces no string.
        validateInputParametersType(params, false);
        // The pairs come out in HashMap iteration order, not in the order the caller inserted
        // them.
        Iterator keyIterator = params.keySet().iterator();
        String string = "";
        String key = "";

        while (keyIterator.hasNext()) {
            key = (String) keyIterator.next();

            string += buildParameterPair(key, params.get(key)) + "&";
        }

        // Validation has already required at least one key, so the string ends with '&' and
        // dropping its last character leaves "k1=v1&k2=v2".
        return string.substring(0, string.length() - 1);
    }

    /**
     * Serializes one item map into "key=value&..." form after checking it against the item tables.
     * buildParameterPair calls it for the Items entry and then URL-encodes the whole result again.
     */
    protected String buildItemString(HashMap items) throws PayWorksException {
        String itemString = "";

        validateItemTypes(items);
        Iterator keyIterator = items.keySet().iterator();

        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();

            itemString += buildParameterPair(key, items.get(key)) + "&";
        }

        // The required item fields make the map non-empty, so there is a trailing "&" to remove.
        return itemString.substring(0, itemString.length() - 1);
    }

    /**
     * Uses the same checks as the transaction fields, but the item required list and the item type
     * table are selected with isItem true.
     */
    protected void validateItemTypes(HashMap items) throws PayWorksException {
        validateInputParametersType(items, true);
    }

    /**
     * String values, Track2 and the items' own pairs are URL-encoded, so an '&' or '=' in them
     * stays inside the value. A Double is appended with Double.toString, so 12.5 gives "12.5" but
     * 10000000.0 gives "1.0E7". A Character falls through to toString.
     */
    protected String buildParameterPair(String key, Object value) throws PayWorksException {
        SimpleDateFormat format;
        String string = "";

        // Every branch below appends to this "key=" prefix, so the key itself is never
        // URL-encoded.
        string += key + "=";


        // Items is tested first because its value is a nested map, not a scalar. After the second
        // encoding the inner '&' and '=' arrive as %26 and %3D inside a single value.
        if (key.equals(ITEMS)) {
            string += URLEncoder.encode(buildItemString((HashMap) value));
        } else if (key.equals(TRACK2)) {
            string += URLEncoder.encode((String) value);
        } else if (value instanceof String) {
            string += URLEncoder.encode((String) value);
        } else if (value instanceof Long) {
            string += ((Long) value).longValue();
        } else if (value instanceof Double) {
            string += ((Double) value).doubleValue();
        } else if (value instanceof Date) {
            // A Date is formatted as two-digit month, a slash and a two-digit year, so any day in
            // March gives "03/" followed by the year's last two digits.
            format = new SimpleDateFormat();
            format.applyPattern("MM/yy");
            string += format.format((Date) value);
        } else {
            // A Character such as the default Mode goes through toString; values under unchecked
            // FILEPATH keys also land here when they are not Strings.
            string += value.toString();
        }

        return string;
    }

    /**
     * isItem selects the item field list; with false the transaction fields are checked, of which
     * the defaults in generateRequestString supply all but Total.
     */
    protected void validateRequiredInputParameters(HashMap map, boolean isItem) throws PayWorksException {
        // The fields are checked in array order, so when several are absent only the first one is
        // named in the exception.
        if (isItem) {
            for (int i = 0; i < requiredItemFields.length; i++) {
                if (!map.containsKey(requiredItemFields[i])) {
                    throw new PayWorksException("Missing item attribute. Required attribute "
                            + requiredItemFields[i] + " is not present");
                }
            }
        } else {
            for (int i = 0; i < requiredFields.length; i++) {
                if (!map.containsKey(requiredFields[i])) {
                    throw new PayWorksException("Missing item transaction. Required attribute "
                            + requiredFields[i] + " is not present");
                }
            }
        }
    }

    protected void validateInputParametersType(HashMap map, boolean isItem) throws PayWorksException {
        // Required keys are checked before types, so a request that lacks keys fails with a
        // "Missing" message even if other entries have the wrong type.
        validateRequiredInputParameters(map, isItem);
        Iterator keyIterator = map.keySet().iterator();
        // A fresh table is built on every call, so the size codes read are whatever the instance
        // fields hold at that moment.
        HashMap typesMap = isItem ? getItemParametersType() : getInputParametersType();
        int keyType = 0;
        String key = "";

        while (keyIterator.hasNext()) {
            key = (String) keyIterator.next();

            // The items are checked against the item types when buildItemString serializes them.
            if (key.equals(ITEMS)) {
                continue;
            } else if (!typesMap.containsKey(key)) {
                // Any key without an entry in the selected table is rejected, including a
                // misspelled field name or an item field placed at the top level.
                throw new PayWorksException("Entry " + key + " is not a parameter of the request");
            }
            // From here the code must be one of the five checked groups; FILEPATH (21) matches
            // none of them, so such values pass without a type check.
            keyType = ((Integer) typesMap.get(key)).intValue();

            // The type codes are grouped by range: STRING4 to STRING70 are strings, INT1 to INT9
            // are Longs, then come FLOAT18, CHAR and DATE. Renumbering the codes in
            // initializeFields must keep these ranges. FILEPATH matches no branch, so its value is
            // never type-checked.
            if (keyType < INT1) {
                Object param = map.get(key);

                if (param instanceof String) {
                    validateStringType((String) param, key, keyType);
                } else {
                    throw new PayWorksException("Object for entry " + key + " must be String. Object received: "
                            + param.getClass().toString());
                }
            } else if ((keyType > STRING70) && (keyType < FLOAT18)) {
                Object param = map.get(key);

                if (param instanceof Long) {
                    validateIntegerType((Long) param, key, keyType);
                } else {
                    throw new PayWorksException("Object for entry " + key + " must be Long. Object received: "
                            + param.getClass().toString());
                }
            } else if (keyType == FLOAT18) {
                Object param = map.get(key);

                if (param instanceof Double) {
                    validateFloatType((Double) param, key, keyType);
                } else {
                    throw new PayWorksException("Object for entry " + key + " must be Double. Object received: "
                            + param.getClass().toString());
                }
            } else if (keyType == CHAR) {
                Object param = map.get(key);

                if (param instanceof Character) {
                    validateCharType((Character) param, key, keyType);
                } else {
                    throw new PayWorksException("Object for entry " + key + " must be Char. Object received: "
                            + param.getClass().toString());
                }
            } else if (keyType == DATE) {
                Object param = map.get(key);

                if (param instanceof Date) {
                    validateDateType((Date) param, key, keyType);
                } else {
                    throw new PayWorksException("Object for entry " + key + " must be Date. Object received: "
                            + param.getClass().toString());
                }
            }
        }
    }

    /**
     * The limit is 10 raised to the digit count. Example: with INT3, 999 passes and 1000 throws;
     * with INT9 a postal code of 1000000000 throws. Only the upper bound is compared.
     */
    protected void validateIntegerType(Long integer, String parameterName, int type) throws PayWorksException {
        long limit = 0L;

        if (type == INT1) {
            limit = 10L;
        } else if (type == INT2) {
            limit = 100L;
        } else if (type == INT3) {
            limit = 1000L;
        } else if (type == INT5) {
            limit = 100000L;
        } else if (type == INT7) {
            limit = 10000000L;
        } else if (type == INT9) {
            limit = 1000000000L;
        }

        if (integer.longValue() >= limit) {
            throw new PayWorksException("The max size for the parameter " + parameterName
                    + " is " + limit + ". Number received: " + integer.longValue());
        }
    }

    /**
     * The same limit applies to every FLOAT18 field, so 1.0E18 throws while 999999999.99 passes;
     * the type argument is not read.
     */
    protected void validateFloatType(Double number, String parameterName, int type) throws PayWorksException {
        double limit = 1000000000000000000.0D;

        if (number.doubleValue() >= limit) {
            throw new PayWorksException("The max size for the parameter " + parameterName
                    + " is " + limit + ". Number received: " + number.doubleValue());
        }
    }

    protected void validateCharType(Character character, String parameterName, int type) throws PayWorksException {
        // TODO revisar las caracteristicas del caracter necesario
    }

    protected void validateDateType(Date date, String parameterName, int type) throws PayWorksException {
        // TODO revisar las caracteristicas de la fecha necesaria
    }

    /**
     * maxLength comes from the size code. Example: CVV_2_VAL is STRING4, so "123" passes and
     * "12345" throws. Length counts chars before URL encoding, so the encoded value sent can be
     * longer.
     */
    protected void validateStringType(String string, String parameterName, int type) throws PayWorksException {
        int maxLength = 0;

        if (type == STRING4) {
            maxLength = 4;
        } else if (type == STRING12) {
            maxLength = 12;
        } else if (type == STRING20) {
            maxLength = 20;
        } else if (type == STRING24) {
            maxLength = 24;
        } else if (type == STRING25) {
            maxLength = 25;
        } else if (type == STRING30) {
            maxLength = 30;
        } else if (type == STRING32) {
            maxLength = 32;
        } else if (type == STRING36) {
            maxLength = 36;
        } else if (type == STRING40) {
            maxLength = 40;
        } else if (type == STRING60) {
            maxLength = 60;
        } else if (type == STRING64) {
            maxLength = 64;
        } else if (type == STRING70) {
            maxLength = 70;
        }

        if (string.length() > maxLength) {
            throw new PayWorksException("The max lenght for the parameter " + parameterName
                    + " is " + maxLength + ". String received: " + string);
        }
    }

    /**
     * Maps each top-level request key to its size code. A new map is built on every call, so
     * changing it does not affect later validations.
     */
    protected HashMap getInputParametersType() {
        HashMap map = new HashMap();

        map.put(NAME, new Integer(STRING32));
        map.put(MODE, new Integer(CHAR));
        map.put(PASSWORD, new Integer(STRING70));
        map.put(CLIENTID, new Integer(STRING70));
        map.put(TRANS_TYPE, new Integer(STRING70));
        map.put(PIPELINE, new Integer(STRING70));
        map.put(BILL_TO_ID, new Integer(STRING36));
        map.put(BILL_TO_FIRST_NAME, new Integer(STRING30));
        map.put(BILL_TO_LAST_NAME, new Integer(STRING30));
        map.put(BILL_TO_COMPANY, new Integer(STRING40));
        map.put(BILL_TO_TEL_VOICE, new Integer(STRING30));
        map.put(BILL_TO_FAX, new Integer(STRING60));
        map.put(BILL_TO_STREET1, new Integer(STRING60));
        map.put(BILL_TO_STREET2, new Integer(STRING60));
        map.put(BILL_TO_STREET3, new Integer(STRING60));
        map.put(BILL_TO_CITY, new Integer(STRING25));
        map.put(BILL_TO_STATE, new Integer(STRING25));
        // Country fields are INT3, so callers must pass a Long below 1000 and not a String code.
        map.put(BILL_TO_COUNTRY, new Integer(INT3));
        // This key is INT9, so it must be a Long, while the ship-from and ship-to postal codes
        // below are STRING20 Strings.
        map.put(BILL_TO_POSTAL_CODE, new Integer(INT9));
        map.put(USER_ID, new Integer(STRING32));
        map.put(BIRTH_DATE, new Integer(DATE));
        map.put(EMAIL, new Integer(STRING64));
        map.put(FED_TAX_ID, new Integer(STRING70));
        map.put(COMMENTS, new Integer(STRING64));
        map.put(ORDER_ID, new Integer(STRING36));
        map.put(PO_NUMBER, new Integer(STRING20));
        map.put(BUYER_CODE, new Integer(STRING24));
        map.put(CHARGE_DESC_1, new Integer(STRING40));
        map.put(CHARGE_DESC_2, new Integer(STRING40));
        map.put(CHARGE_DESC_3, new Integer(STRING40));
        map.put(CHARGE_DESC_4, new Integer(STRING40));
        // Track2 is validated as a String of at most 70 chars; buildParameterPair casts it to
        // String and encodes it.
        map.put(TRACK2, new Integer(STRING70));
        map.put(NUMBER, new Integer(STRING40));
        map.put(EXPIRES, new Integer(DATE));
        map.put(CVV_2_INDICATOR, new Integer(CHAR));
        map.put(CVV_2_VAL, new Integer(STRING4));
        map.put(SHIP_FROM_ID, new Integer(STRING36));
        map.put(SHIP_FROM_FIRST_NAME, new Integer(STRING30));
        map.put(SHIP_FORM_LAST_NAME, new Integer(STRING30));
        map.put(SHIP_FROM_COMPANY, new Integer(STRING40));
        map.put(SHIP_FROM_TEL_VOICE, new Integer(STRING30));
        map.put(SHIP_FROM_FAX, new Integer(STRING30));
        map.put(SHIP_FROM_STREET1, new Integer(STRING60));
        map.put(SHIP_FROM_STREET2, new Integer(STRING60));
        map.put(SHIP_FROM_STREET3, new Integer(STRING60));
        map.put(SHIP_FROM_CITY, new Integer(STRING25));
        map.put(SHIP_FROM_STATE_PROV, new Integer(STRING25));
        map.put(SHIP_FROM_COUNTRY, new Integer(INT3));
        map.put(SHIP_FROM_POSTALCODE, new Integer(STRING20));
        map.put(CARRIER, new Integer(INT2));
        map.put(CARRIER_NUMBER, new Integer(INT2));
        map.put(SHIP_TO_ID, new Integer(STRING36));
        map.put(SHIP_TO_FIRST_NAME, new Integer(STRING30));
        map.put(SHIP_TO_LAST_NAME, new Integer(STRING30));
        map.put(SHIP_TO_COMAPNY, new Integer(STRING40));
        map.put(SHIP_TEL_VOICE, new Integer(STRING60));
        map.put(SHIP_TO_FAX, new Integer(STRING60));
        map.put(SHIP_TO_STREET1, new Integer(STRING60));
        map.put(SHIP_TO_STREET2, new Integer(STRING60));
        map.put(SHIP_TO_STREET3, new Integer(STRING60));
        map.put(SHIP_TO_CITY, new Integer(STRING25));
        map.put(SHIP_TO_STATE_PROV, new Integer(STRING25));
        map.put(SHIP_TO_COUNTRY, new Integer(INT3));
        map.put(SHIP_TO_POSTAL_CODE, new Integer(STRING20));
        map.put(PB_ORDER_INDICATOR, new Integer(CHAR));
        map.put(ORDER_TYPE, new Integer(INT1));
        map.put(TOTAL_NUMBER_PAYMENTS, new Integer(INT3));
        map.put(ORDER_FRECUENCY_CYCLE, new Integer(CHAR));
        map.put(ORDER_FRECUENCY_INTERVAL, new Integer(CHAR));
        map.put(SUB_TOTAL, new Integer(FLOAT18));
        map.put(ALT_TAX, new Integer(FLOAT18));
        map.put(SHIP, new Integer(FLOAT18));
        map.put(DISC_AMT, new Integer(FLOAT18));
        map.put(TOTAL, new Integer(FLOAT18));
        // FILEPATH keeps ResponsePath out of every type check in validateInputParametersType; its
        // default is a String, which buildParameterPair encodes.
        map.put(RESPONSE_PATH, new Integer(FILEPATH));

        return map;
    }

    /**
     * This item table is used only when isItem is true; N and QTY must be Longs below 100000 and
     * 10000000, and prices and totals must be Doubles below 1.0E18.
     */
    protected HashMap getItemParametersType() {
        HashMap map = new HashMap();

        map.put(ITEM_N, new Integer(INT5));
        map.put(ITEM_ID, new Integer(STRING40));
        map.put(ITEM_COD, new Integer(STRING12));
        map.put(ITEM_DESCRIPTION, new Integer(STRING64));
        map.put(ITEM_PRICE, new Integer(FLOAT18));
        map.put(ITEM_QTY, new Integer(INT7));
        map.put(ITEM_TAX, new Integer(FLOAT18));
        map.put(ITEM_SHIP, new Integer(FLOAT18));
        map.put(ITEM_SHIPTAX, new Integer(FLOAT18));
        map.put(ITEM_DISC, new Integer(FLOAT18));
        map.put(ITEM_TOTAL, new Integer(FLOAT18));
        map.put(ITEM_UNIT, new Integer(STRING12));
        map.put(ITEM_OPTION1, new Integer(STRING32));
        map.put(ITEM_OPTION2, new Integer(STRING40));

        return map;
    }

    /**
     * initializeFields fills this list; validateRequiredInputParameters reads it when isItem is
     * false.
     */
    private String[] requiredFields;

    private String[] requiredItemFields;

    private String requestUrl;

    private String requestContentType;

    /**
     * The size codes are instance fields that initializeFields sets. Their numeric order, not
     * their names, drives the range tests in validateInputParametersType.
     */
    public int STRING4;

    public int STRING12;

    public int STRING20;

    public int STRING24;

    public int STRING25;

    public int STRING30;

    public int STRING32;

    public int STRING36;

    public int STRING40;

    public int STRING60;

    public int STRING64;

    public int STRING70;

    public int INT1;

    public int INT2;

    public int INT3;

    public int INT5;

    public int INT7;

    public int INT9;

    public int FLOAT18;

    public int CHAR;

    public int DATE;

    public int FILEPATH;

    /**
     * These instance fields hold the request key strings that callers put into request maps and
     * that the type tables use as keys.
     */
    public String NAME;

    public String PASSWORD;

    public String CLIENTID;

    public String PIPELINE;

    public String MODE;

    public String TRANS_TYPE;

    public String BILL_TO_ID;

    public String BILL_TO_FIRST_NAME;

    public String BILL_TO_LAST_NAME;

    public String BILL_TO_COMPANY;

    public String BILL_TO_TEL_VOICE;

    public String BILL_TO_FAX;

    public String BILL_TO_STREET1;

    public String BILL_TO_STREET2;

    public String BILL_TO_STREET3;

    public String BILL_TO_CITY;

    public String BILL_TO_STATE;

    public String BILL_TO_COUNTRY;

    public String BILL_TO_POSTAL_CODE;

    public String USER_ID;

    public String BIRTH_DATE;

    public String EMAIL;

    public String FED_TAX_ID;

    public String COMMENTS;

    public String ORDER_ID;

    public String PO_NUMBER;

    public String BUYER_CODE;

    public String CHARGE_DESC_1;

    public String CHARGE_DESC_2;

    public String CHARGE_DESC_3;

    public String CHARGE_DESC_4;

    /**
     * The value under this key must be a HashMap of item fields; validateInputParametersType skips
     * it, and buildItemString checks it when serializing.
     */
    public String ITEMS;

    public String NUMBER;

    public String EXPIRES;

    public String CVV_2_INDICATOR;

    public String CVV_2_VAL;

    public String SHIP_FROM_ID;

    public String SHIP_FROM_FIRST_NAME;

    public String SHIP_FORM_LAST_NAME;

    public String SHIP_FROM_COMPANY;

    public String SHIP_FROM_TEL_VOICE;

    public String SHIP_FROM_FAX;

    public String SHIP_FROM_STREET1;

    public String SHIP_FROM_STREET2;

    public String SHIP_FROM_STREET3;

    public String SHIP_FROM_CITY;

    public String SHIP_FROM_STATE_PROV;

    public String SHIP_FROM_COUNTRY;

    public String SHIP_FROM_POSTALCODE;

    public String CARRIER;

    public String CARRIER_NUMBER;

    public String SHIP_TO_ID;

    public String SHIP_TO_FIRST_NAME;

    public String SHIP_TO_LAST_NAME;

    public String SHIP_TO_COMAPNY;

    public String SHIP_TEL_VOICE;

    public String SHIP_TO_FAX;

    public String SHIP_TO_STREET1;

    public String SHIP_TO_STREET2;

    public String SHIP_TO_STREET3;

    public String SHIP_TO_CITY;

    public String SHIP_TO_STATE_PROV;

    public String SHIP_TO_COUNTRY;

    public String SHIP_TO_POSTAL_CODE;

    public String PB_ORDER_INDICATOR;

    public String ORDER_TYPE;

    public String TOTAL_NUMBER_PAYMENTS;

    public String ORDER_FRECUENCY_CYCLE;

    public String ORDER_FRECUENCY_INTERVAL;

    public String SUB_TOTAL;

    public String ALT_TAX;

    public String SHIP;

    public String DISC_AMT;

    public String TOTAL;

    public String RESPONSE_PATH;

    public String ITEM_N;

    public String ITEM_ID;

    public String ITEM_COD;

    public String ITEM_DESCRIPTION;

    public String ITEM_PRICE;

    public String ITEM_QTY;

    public String ITEM_TAX;

    public String ITEM_SHIP;

    public String ITEM_SHIPTAX;

    public String ITEM_DISC;

    public String ITEM_TOTAL;

    public String ITEM_UNIT;

    public String ITEM_OPTION1;

    public String ITEM_OPTION2;
}
