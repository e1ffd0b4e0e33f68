/*
 * Builds a FraudNet XML request from a map of order, card, billing and browser data, posts it to
 * the configured URL as a form field, and parses the XML reply into a map.
 * processFraudNetTransaction first adds merchant, ids, operation type, user and a timestamp to the
 * caller's map. prepareFraudNetParam then runs the add builders in a fixed order under a
 * FRAUDNETDIGITAL root, serializeToString renders the result, and processTransaction sends it and
 * returns the raw reply. getTransactionResponse is a separate step that the caller applies to that
 * text.
 */
package com.welveto.wt.santander;

import com.welveto.wt.genet.SystemException;
import com.welveto.wt.util.StringUtil;
import com.welveto.wt.util.WTException;
import com.welveto.wt.util.WTPreferences;
import com.welveto.wt.util.XMLUtil;

import evromex.wstrans.rc4;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Sdos {

	/*Static declarations*/
	public static Sdos SERVICES = new Sdos();

	/**
	 * Read once at class initialization. pwd with llave forms the order-level password; llave is
	 * also the key for the payment-service password and the card fields.
	 */
	public static final String user = WTPreferences.SDW_USER;
	public static final String llave = WTPreferences.SD_KEY;
	public static final String pwd = WTPreferences.SDW_PWD;

	 
	/**
	 * init has an empty body, and every field is static, so instances carry no state of their own.
	 */
	public Sdos ()
	{
		init();
	}
	
	private void init ()
	{
		
	}
	/*
	 * Arma el XML de FraudNet con los datos del pago y lo envía al servicio.
	 */
	public String processFraudNetTransaction (HashMap values)
	throws Exception
	{
		/*
		 * Elige el merchant según el tipo de tarjeta y si el pago es diferido
		 */
		if ("AMEX".equals(values.get("creditCardType")))
		{
			// The AMEX check comes first, so an AMEX card with diferido "1" still gets SW_AMEX.
			// Both comparisons are exact and case-sensitive.
			values.put("merchant", WTPreferences.SW_AMEX);
		}
		else if ("1".equals(values.get("diferido")))
		{
			values.put("merchant", WTPreferences.SW_MERCHANT_3M);
		}
		else
		{
			values.put("merchant", WTPreferences.SW_MERCHANT);
		}
		// These puts write into the caller's map and overwrite any existing values under these
		// keys; after the call the map holds the chosen merchant, ids and timestamp.
		values.put("companyID", WTPreferences.SW_ID_COMPANY);
		values.put("branchID", WTPreferences.SW_ID_BRANCH);
		values.put("tpOperation", WTPreferences.SD_TP_OPERATION);
		values.put("user", WTPreferences.SW_USER);
		// One timestamp is shared by orderTS and transactionTS.
		String actualDate = this.getDate();
    	values.put ("date", actualDate);
    	// Serialized without indenting. processTransaction splits the text at the XML declaration,
    	// which serializeToString emits.
    	String paramXml = serializeToString(prepareFraudNetParam (values), false);
    	return this.processTransaction(paramXml);
	}
	
	/**
	 * Each of the ten tags is found by its first exact-name match anywhere in the tree, so "code"
	 * does not match "responseCode". Missing tags become empty strings, never null.
	 */
	public HashMap getTransactionResponse(String res)
	throws Exception
	{
		//Parsing the response
		Document doc = XMLUtil.GetXMLDocument (res);
		String serviceCode = GetTagValue(doc, "code");
		String serviceDesc = GetTagValue(doc, "description");
		String fraudnetID = GetTagValue(doc, "fraudnetID");
		String orderID = GetTagValue(doc, "orderID");
		String avsID = GetTagValue(doc, "avsID");
		String responseCode = GetTagValue(doc, "responseCode");
		String reference = GetTagValue(doc, "reference");
		String responseDesc = GetTagValue(doc, "responseDescription");
		String errorCode = GetTagValue(doc, "errorCode");
		String errorDesc = GetTagValue(doc, "errorDescription");

		HashMap map = new HashMap();
		
		map.put("serviceCode", serviceCode);
		map.put("serviceDescription", serviceDesc);
		map.put("fraudnetID", fraudnetID);
		map.put("orderID", orderID);
		map.put("avsID", avsID);
		map.put("responseCode", responseCode);
		map.put("reference", reference);
		map.put("responseDescription", responseDesc);
		map.put("errorCode", errorCode);
		map.put("errorDescription", errorDesc);
		
		return map;
	}
	
    
	/**
	 * The order of these calls is the order of elements under the root. Only product and
	 * paymentService create nested elements; the other builders append text elements directly to
	 * the root.
	 */
	public Document prepareFraudNetParam (HashMap values)
	throws Exception
	{
		Document doc = XMLUtil.GetXMLDocument();
		Node root = XMLUtil.AddNode (doc, doc, "FRAUDNETDIGITAL");
		this.addOrderData(doc, root, values);
		
		 this.addProductNode(doc, root, values);
		this.addPaymentData(doc, root, values);
		this.addPaymentServiceNode(doc, root, values);
		this.addCreditCardData(doc, root, values);
		this.addBillingData (doc, root, values);
		this.addBrowserData (doc, root, values);
		this.addUserData (doc, root, values);
	
		return doc;
	}
	
	private String TwoDigits(int number)
	{
		return number < 10 ? "0" + number : String.valueOf(number);
	}
	
	/**
	 * The timestamp is fixed at GMT-6 whatever the server zone, because setTimeZone recomputes the
	 * fields for that zone. The format is yyyy/MM/dd HH:mm:ss, so hour 9, minute 5, second 0 ends
	 * in "09:05:00".
	 */
	private String getDate()
	{
		GregorianCalendar calendar = new GregorianCalendar();
		TimeZone tz = TimeZone.getTimeZone("GMT-6");
		calendar.setTime(new Date());
		calendar.setTimeZone(tz);
		
		
		String dateStr = calendar.get(GregorianCalendar.YEAR) + "/"
		+ this.TwoDigits(calendar.get(GregorianCalendar.MONTH) + 1) + "/"
		+ this.TwoDigits(calendar.get(GregorianCalendar.DATE)) + " "
		+ this.TwoDigits(calendar.get(GregorianCalendar.HOUR_OF_DAY)) + ":"
		+ this.TwoDigits(calendar.get(GregorianCalendar.MINUTE)) + ":"
		+ this.TwoDigits(calendar.get(GregorianCalendar.SECOND));
		
		return dateStr;
	}
	
	private void addOrderData (Document doc, Node root, HashMap map)
	throws SystemException
	{
		rc4 encripta = new rc4();
		
		// The order-level password uses pwd and the static user. Map values are read with
		// String.valueOf, so a missing key is sent as the text "null".
		String cadenaEncriptada = encripta.StringToHexString(encripta.Salaa(pwd,llave));
		
		XMLUtil.AddTextNode (doc, root, "user", user);
		XMLUtil.AddTextNode (doc, root, "password", cadenaEncriptada);
		XMLUtil.AddTextNode (doc, root, "orderID", String.valueOf(map.get("orderID")));
		XMLUtil.AddTextNode (doc, root, "orderTS", String.valueOf(map.get("date")));
		XMLUtil.AddTextNode (doc, root, "orderSource", String.valueOf(map.get("orderSource")));
		XMLUtil.AddTextNode (doc, root, "orderAmount", String.valueOf(map.get("orderAmount")));
		
	}
	
	private Node addProductNode (Document doc, Node root, HashMap map)
	throws SystemException
	{
		
		Node productNode = XMLUtil.AddNode(doc, root, "product");
		
		XMLUtil.AddTextNode(doc, productNode, "productAmount", String.valueOf(map.get("productAmount")));
		XMLUtil.AddTextNode(doc, productNode, "productQty", String.valueOf(map.get("productQty")));
		XMLUtil.AddTextNode(doc, productNode, "productDesc", String.valueOf(map.get("productDesc")));
		
		return productNode;
		
	}
	
	private void addPaymentData (Document doc, Node root, HashMap map)
	throws SystemException
	{
		XMLUtil.AddTextNode (doc, root, "transactionTS", String.valueOf(map.get("date")));
		XMLUtil.AddTextNode (doc, root, "transactionResp", String.valueOf(map.get("transactionResp")));
		XMLUtil.AddTextNode (doc, root, "transactionAuthCode", String.valueOf(map.get("transactionAuthCode")));
		XMLUtil.AddTextNode (doc, root, "paymentType", String.valueOf(map.get("paymentType")));
		// The currency is fixed and does not come from the map.
		XMLUtil.AddTextNode (doc, root, "paymentCurrency", "MXN"); 
	}
	
	private Node addPaymentServiceNode (Document doc, Node root, HashMap map)
	throws SystemException
	{
		rc4 encripta = new rc4();

		// This password is derived from the map's "user", which processFraudNetTransaction sets to
		// SW_USER, not from the static user field used in addOrderData.
		String cadenaEncriptada = encripta.StringToHexString(encripta.Salaa(String.valueOf(map.get("user")),llave));
		Node paymentNode = XMLUtil.AddNode(doc, root, "paymentService");
		XMLUtil.AddTextNode(doc, paymentNode, "companyID", String.valueOf(map.get("companyID")));
		XMLUtil.AddTextNode(doc, paymentNode, "branchID", String.valueOf(map.get("branchID")));
		XMLUtil.AddTextNode(doc, paymentNode, "country", "MEX");
		XMLUtil.AddTextNode(doc, paymentNode, "user", String.valueOf(map.get("user")));
		XMLUtil.AddTextNode(doc, paymentNode, "password", cadenaEncriptada);
		XMLUtil.AddTextNode(doc, paymentNode, "merchant", String.valueOf(map.get("merchant")));
		XMLUtil.AddTextNode(doc, paymentNode, "reference", String.valueOf(map.get("reference")));
		XMLUtil.AddTextNode(doc, paymentNode, "operationType", String.valueOf(map.get("tpOperation")));
		XMLUtil.AddTextNode(doc, paymentNode, "creditCardName", String.valueOf(map.get("creditCardName")));
		XMLUtil.AddTextNode(doc, paymentNode, "creditCardCVV", String.valueOf(map.get("creditCardCVV")));
		XMLUtil.AddTextNode(doc, paymentNode, "creditCardType", String.valueOf(map.get("creditCardType")));
		return paymentNode;
	}
	
	private void addCreditCardData (Document doc, Node root, HashMap map)
	throws SystemException
	{
		rc4 encripta = new rc4();
		
		// Number, expiry month and expiry year are each run through rc4.Salaa with llave and then
		// hex-converted; a missing key becomes the encoded text "null".
		String ccNumber = encripta.StringToHexString(encripta.Salaa(String.valueOf(map.get("creditCardNumber")),llave));
		String ccEM = encripta.StringToHexString(encripta.Salaa(String.valueOf(map.get("creditCardExpMonth")),llave));
		String ccEY = encripta.StringToHexString(encripta.Salaa(String.valueOf(map.get("creditCardExpYear")),llave));
		
		XMLUtil.AddTextNode (doc, root, "creditCardNumber", ccNumber);
		XMLUtil.AddTextNode (doc, root, "creditCardExpMonth", ccEM);
		XMLUtil.AddTextNode (doc, root, "creditCardExpYear", ccEY);
	}
	
	private void addBillingData (Document doc, Node root, HashMap map)
	throws SystemException
	{
		XMLUtil.AddTextNode (doc, root, "billingName", String.valueOf(map.get("billingName")));
		XMLUtil.AddTextNode (doc, root, "billingStreet", String.valueOf(map.get("billingStreet")));
		XMLUtil.AddTextNode (doc, root, "billingNeighborhood", String.valueOf(map.get("billingNeighborhood")));
		XMLUtil.AddTextNode (doc, root, "billingMunicipality", String.valueOf(map.get("billingMunicipality")));
		XMLUtil.AddTextNode (doc, root, "billingCity", String.valueOf(map.get("billingCity")));
		XMLUtil.AddTextNode (doc, root, "billingState", String.valueOf(map.get("billingState")));
		XMLUtil.AddTextNode (doc, root, "billingZipCode", String.valueOf(map.get("billingZipCode")));
		// The billing country is fixed as "MX", while paymentService uses "MEX".
		XMLUtil.AddTextNode (doc, root, "billingCountry", "MX");
		XMLUtil.AddTextNode (doc, root, "billingPhone", String.valueOf(map.get("billingPhone")));

		XMLUtil.AddTextNode (doc, root, "billingEMail", String.valueOf(map.get("billingEMail")));
		

	}
	
	/*----------------------------------------------------------------------------------------------
	 | Add browser data nodes into the FraudNet document
	 +--------------------------------------------------------------------------------------------*/
	
	private void addBrowserData (Document doc, Node root, HashMap map)
	throws SystemException
	{
		XMLUtil.AddTextNode (doc, root, "browserSessionID", String.valueOf(map.get("browserSessionID")));
		XMLUtil.AddTextNode (doc, root, "browserHostName", String.valueOf(map.get("browserHostName")));
		XMLUtil.AddTextNode (doc, root, "browserAccept", String.valueOf(map.get("browserAccept")));
		XMLUtil.AddTextNode (doc, root, "browserAcceptEncoding", String.valueOf(map.get("browserAcceptEncoding")));
		XMLUtil.AddTextNode (doc, root, "browserAcceptCharset", String.valueOf(map.get("browserAcceptCharset")));
		// Several output tags differ from their map keys: browserID reads "browserId", browserIP
		// reads "browserIp", and javascriptData reads "browserUserPrefs".
		XMLUtil.AddTextNode (doc, root, "browserID", String.valueOf(map.get("browserId")));
		XMLUtil.AddTextNode (doc, root, "browserIDLanguageCode", String.valueOf(map.get("browserIdLanguageCode")));
		XMLUtil.AddTextNode (doc, root, "browserIP", String.valueOf(map.get("browserIp")));
		XMLUtil.AddTextNode (doc, root, "browserReferer", String.valueOf(map.get("browserReferer")));
		XMLUtil.AddTextNode (doc, root, "browserConnection", String.valueOf(map.get("browserConnection")));
		XMLUtil.AddTextNode (doc, root, "javascriptData", String.valueOf(map.get("browserUserPrefs")));
		
	}
	
	private void addUserData (Document doc, Node root, HashMap map)
	throws SystemException
	{
		
		// Ignores the map; always appends serviceCode "1".
		XMLUtil.AddTextNode(doc, root, "serviceCode", "1");
	}

	private String processTransaction (String param)
	throws WTException
	{
		
		try
		{
			// separator is the index just past "?>". Without a declaration, indexOf gives -1, so
			// separator is 1 and head is only the first character.
			int separator = param.indexOf("?>") + 2;
			String head = param.substring(0, separator);
			// The body is URL-encoded as UTF-8, encoded newlines are removed, and the "+" used for
			// spaces becomes "%20"; "<a>x y</a>" becomes "%3Ca%3Ex%20y%3C%2Fa%3E". The declaration
			// only has its spaces replaced.
			String paramXml = URLEncoder.encode(param.substring(separator),"UTF-8");
			paramXml = StringUtil.Replace(paramXml, "%0A","");
			paramXml = StringUtil.Replace(paramXml, "+","%20");
			head = StringUtil.Replace(head, " ", "%20");
		
			URL url = new URL (WTPreferences.SD_URL);
			URLConnection con = url.openConnection();
			// setDoOutput must precede getOutputStream, which opens the connection; the later
			// connect() call has no effect once the connection is open.
			con.setDoOutput(true);
			con.setDoInput(true);
			DataOutputStream output = new DataOutputStream(con.getOutputStream());
			
			//Escribiendo el texto
			
			output.writeBytes("xml="+head+paramXml);
			
			output.close();
			
			//Conectando con el servidor
			con.connect();
			
			//Recibiendo la respuesta del servidor; el último elemento leído es el fin de flujo
			InputStream stream = con.getInputStream();
			// Reads one byte at a time until read returns -1; that -1 is also stored, so the copy
			// drops the last element. Three bytes of data give a list of four and an array of
			// three.
			ArrayList list = new ArrayList();
			int character = 0;
			while (character >= 0)
			{
				character = stream.read();
				list.add(new Byte((byte)character));
			}
			stream.close();
			
			byte [] bytes = new byte[list.size() - 1];
			for (int i=0 ; i< list.size() -1 ; i++)
			{
				bytes[i] = ((Byte)list.get(i)).byteValue();
			}
			// Decoded with the platform default charset.
			return new String (bytes);
		}
		catch (Exception e)
		{
			// Any failure, including a null param when serialization failed, is printed and
			// wrapped in WTException.
			e.printStackTrace();
			throw (new WTException(e));
		}
		
		
	}
	
	/**
	* Regresa el texto dentro de determinado Tag de un Nodo.
	* @param parent
	* @param childTagName
	* @return String
	**/
	public String GetTagValue(Node parent, String childTagName)
	{
		// Returns the value of the first child of the first matching node; a missing node or one
		// with no children gives an empty string.
		Node nodeValue = GetTag(parent, childTagName);
		if(nodeValue != null && nodeValue.getFirstChild() != null)
			return nodeValue.getFirstChild().getNodeValue();
		return new String();
	}
	
	/**
	* Regresa el Nodo de determinado Tag.
	* @param parent
	* @param childTagName
	* @return Node
	**/
	public Node GetTag(Node parent, String childTagName)
	{
		// Pre-order depth-first search: the node itself is tested first, then the children in
		// order, so the first match in document order wins.
		if(parent.getNodeName().equals(childTagName))
			return parent;
		NodeList nodeList = parent.getChildNodes();
		for(int i = 0; i < nodeList.getLength(); i++)
		{
			Node tagNode = GetTag(nodeList.item(i), childTagName);
			if(tagNode != null)
				return tagNode;
		}
		return null;
	}
	
	public String serializeToString(Document aXMLDocument, boolean indenting)
	{
		try
		{
			// Indenting follows the caller's flag; the output includes a UTF-8 XML declaration,
			// which processTransaction splits on.
			OutputFormat format = new OutputFormat(aXMLDocument,"UTF-8",true);
			format.setIndenting(indenting);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			XMLSerializer serializer = new XMLSerializer(outputStream, format);
			serializer.serialize(aXMLDocument);
			byte[] data = outputStream.toByteArray();
			// Decodes explicitly as UTF-8, matching the encoding named in the declaration.
			String text = new String(data, "UTF-8");
			return text;
			
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
		// Reached only after an IOException has been printed; the caller receives null.
		return null;
	}
	
	/**
	 * A null date means the current date; the month is returned as 01 to 12.
	 */
	public String getMonth (Date aDate)
	{
		if (aDate == null)
		{
			aDate = new Date();
		}
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(aDate);
		int month = calendar.get(GregorianCalendar.MONTH) + 1;
		if (month < 10)
		{
			return "0"+(month);
		}
		else
		{
			return month +"";	
		}
		
	}
	
	public String getYear (Date aDate)
	{
		if (aDate == null)
		{
			aDate = new Date();
		}
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(aDate);
		// The year is not padded.
		return calendar.get(GregorianCalendar.YEAR) + "";
	}
	
	/*
	 * @param dateStr    date text to parse
	 * @param format       date format
	 * @return the parsed Date, or null when dateStr is empty
	 */
	public static Date GetDateFromStringFromValue(String dateStr, String format) throws WTException
	{
		// Null or empty input gives null. Parsing starts at index 0 and the end position is not
		// checked, so trailing text after a valid prefix is accepted.
		if(dateStr == null || dateStr.length() == 0)
			return null;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		ParsePosition pos = new ParsePosition(0);
		Date aDate = sdf.parse(dateStr, pos);
		if(aDate == null)
			throw(new WTException("Date not correspond to format: " + format));
		else
			return aDate;
	}
}
