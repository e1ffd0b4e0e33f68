/*
 * Builds XML request documents for card transactions (manual-entry, swiped, forced and
 * cancellation variants), sends each one to a payment gateway as a URL query parameter and turns
 * the XML reply into a map. The public processXxx methods drive the flow: some first write
 * merchant, company, branch, operation and credential entries from WTPreferences into the caller's
 * map, then a prepareXxx method builds a business node followed by a transaction node,
 * serializeToString renders it and processTransaction performs the HTTP request.
 * getTransactionResponse is called separately on the returned string and keys its result with the
 * static response constants. Instance fields hold tag names set by the constructor, and SERVICES
 * is one shared instance.
 */
package com.welveto.wt.santander;

import com.welveto.wt.genet.SystemException;
import com.welveto.wt.services.PayWorksJavaServices;
import com.welveto.wt.util.StringUtil;
import com.welveto.wt.util.Trace;
import com.welveto.wt.util.WTException;
import com.welveto.wt.util.WTPreferences;
import com.welveto.wt.util.XMLUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds the XML requests for the Santander payment gateway, sends them
 * in a http request and parses the http response.
 */
public class TransactionServices{


	/**
	 * Tag-name strings assigned in initFields; several of them (NAME, NUMBER, EXPIRES, CVV_2_VAL,
	 * TOTAL) are also the keys that addTransactionNode reads from the caller's values map.
	 */
	public String NAME, PASSWORD, CLIENTID, PIPELINE, MODE,
	TRANS_TYPE, BILL_TO_ID,BILL_TO_FIRST_NAME,
	BILL_TO_LAST_NAME, BILL_TO_COMPANY,BILL_TO_TEL_VOICE,
	BILL_TO_FAX, BILL_TO_STREET1,BILL_TO_STREET2,
	BILL_TO_STREET3, BILL_TO_CITY, BILL_TO_STATE,
	BILL_TO_COUNTRY , BILL_TO_POSTAL_CODE ,USER_ID,
	BIRTH_DATE, EMAIL, FED_TAX_ID, COMMENTS,ORDER_ID,
	PO_NUMBER, BUYER_CODE, CHARGE_DESC_1, CHARGE_DESC_2,
	CHARGE_DESC_3, CHARGE_DESC_4,ITEMS,NUMBER,
	EXPIRES, CVV_2_INDICATOR, CVV_2_VAL, SHIP_FROM_ID,
	SHIP_FROM_FIRST_NAME, SHIP_FORM_LAST_NAME, SHIP_FROM_COMPANY,
	SHIP_FROM_TEL_VOICE, SHIP_FROM_FAX, SHIP_FROM_STREET1, 
	SHIP_FROM_STREET2, SHIP_FROM_STREET3, SHIP_FROM_CITY, 
	SHIP_FROM_STATE_PROV, SHIP_FROM_COUNTRY, 
	SHIP_FROM_POSTALCODE, CARRIER,CARRIER_NUMBER, 
	SHIP_TO_ID, SHIP_TO_FIRST_NAME, SHIP_TO_LAST_NAME, 
	SHIP_TO_COMAPNY, SHIP_TEL_VOICE, SHIP_TO_FAX, 
	SHIP_TO_STREET1, SHIP_TO_STREET2, SHIP_TO_STREET3,
	SHIP_TO_CITY,SHIP_TO_STATE_PROV, SHIP_TO_COUNTRY,
	SHIP_TO_POSTAL_CODE		
	;//Tags de PW Java

	public String PB_ORDER_INDICATOR;
	public String ORDER_TYPE, TOTAL_NUMBER_PAYMENTS,
	ORDER_FRECUENCY_CYCLE, ORDER_FRECUENCY_INTERVAL;
	//Tags referentes a compra recurrente.

	public String SUB_TOTAL, ALT_TAX, SHIP, DISC_AMT, TOTAL;
	//Tags de valor de compra parte 1
	public String RESPONSE_PATH;
	//Tag referente al path del archivo de respuesta de PWJava
	public String    ITEM_N,ITEM_ID,
	ITEM_COD,ITEM_DESCRIPTION,
	ITEM_PRICE,ITEM_QTY, ITEM_TAX,
	ITEM_SHIP,ITEM_SHIPTAX, ITEM_DISC,
	ITEM_TOTAL,ITEM_UNIT, ITEM_OPTION1,
	ITEM_OPTION2;
	// Tags de items.

	/**
	 * Constructor, initializes all the fields
	 */
	public TransactionServices(){
		initFields();
	}

	/**
	 * Shared instance whose instance fields serve as key names, as main does with SERVICES.TOTAL
	 * and SERVICES.ORDER_ID.
	 */
	public static TransactionServices SERVICES = new TransactionServices();
	/**
	 * Called only by the constructor, so every instance carries the same tag names.
	 */
	private void initFields(){

		NAME			 	= "Name";
		PASSWORD			= "Password";
		CLIENTID			= "ClientId";
		PIPELINE			= "Pipeline";
		MODE				= "Mode";
		TRANS_TYPE			= "TransType";
		BILL_TO_ID			= "BillToId";
		BILL_TO_FIRST_NAME	= "BillToFirstName";
		BILL_TO_LAST_NAME	= "BillToLastName";
		BILL_TO_COMPANY		= "BillToCompany";
		BILL_TO_TEL_VOICE	= "BillToTelVoice";
		BILL_TO_FAX			= "BillToFax";
		BILL_TO_STREET1		= "BillToStreet1";
		BILL_TO_STREET2		= "BillToStreet2";
		BILL_TO_STREET3		= "BillToStreet3";
		BILL_TO_CITY		= "BillToCity";
		BILL_TO_STATE		= "BillToState";
		BILL_TO_COUNTRY = "BillToCountry";
		BILL_TO_POSTAL_CODE	= "BillToPostalCode";
		USER_ID             = "UserId";
		BIRTH_DATE			= "BirthDate";
		EMAIL				= "Email";
		FED_TAX_ID			= "FedTaxId";
		COMMENTS			= "Comments";
		ORDER_ID			= "OrderId";
		PO_NUMBER			= "PoNumber";
		BUYER_CODE			= "BuyerCode";
		CHARGE_DESC_1		= "ChargeDesc1";
		CHARGE_DESC_2		= "ChargeDesc2";
		CHARGE_DESC_3		= "ChargeDesc3";
		CHARGE_DESC_4		= "ChargeDesc4";
		ITEMS				= "Items";
		NUMBER				= "Number";
		EXPIRES				= "Expires";
		CVV_2_INDICATOR			= "Cvv2Indicator";
		CVV_2_VAL			= "Cvv2Val";
		SHIP_FROM_ID		= "ShipFromId";
		SHIP_FROM_FIRST_NAME	= "ShipFromFirstName";
		SHIP_FORM_LAST_NAME		= "ShipFromLastName";
		SHIP_FROM_COMPANY		= "ShipFromCompany";
		SHIP_FROM_TEL_VOICE	= "ShipFromTelVoice";
		SHIP_FROM_FAX		= "ShipFromFax";
		SHIP_FROM_STREET1	= "ShipFromStreet1";
		SHIP_FROM_STREET2	= "ShipFromStreet2";
		SHIP_FROM_STREET3	= "ShipFromStreet3";
		SHIP_FROM_CITY		= "ShipFromCity";
		SHIP_FROM_STATE_PROV	= "ShipFromStateProv";
		SHIP_FROM_COUNTRY	= "ShipFromCountry";
		SHIP_FROM_POSTALCODE	= "ShipFromPostalCode";
		CARRIER				= "Carrier";
		CARRIER_NUMBER		= "CarrierNumber";
		SHIP_TO_ID			= "ShipToId";
		SHIP_TO_FIRST_NAME	= "ShipToFirstName";
		SHIP_TO_LAST_NAME	= "ShipToLastName";
		SHIP_TO_COMAPNY		= "ShipToCompany";
		SHIP_TEL_VOICE		= "ShipTelVoice";
		SHIP_TO_FAX			= "ShipToFax";
		SHIP_TO_STREET1		= "ShipToStreet1";
		SHIP_TO_STREET2		= "ShipToStreet2";
		SHIP_TO_STREET3		= "ShipToStreet3";
		SHIP_TO_CITY		= "ShipToCity";
		SHIP_TO_STATE_PROV		= "ShipToStateProv";
		SHIP_TO_COUNTRY		= "ShipToCountry";
		SHIP_TO_POSTAL_CODE	= "ShipToPostalCode";

		PB_ORDER_INDICATOR	= "PbOrderIndicator";
		ORDER_TYPE			= "OrderType";
		TOTAL_NUMBER_PAYMENTS	= "TotalNumberPayments";
		ORDER_FRECUENCY_CYCLE	= "OrderFrecuencyCycle";
		ORDER_FRECUENCY_INTERVAL = "OrderFrecuencyInterval";

		SUB_TOTAL			= "SubTotal";
		ALT_TAX				= "AltTax";
		SHIP				= "Ship";
		DISC_AMT			= "DiscAmt";
		TOTAL				= "Total";
		RESPONSE_PATH		= "ResponsePath";
		ITEM_N				= "N";
		ITEM_ID				= "ID";
		ITEM_COD 			= "COD";
		ITEM_DESCRIPTION	= "DESCRIPTION";
		ITEM_PRICE			= "PRICE";
		ITEM_QTY			= "QTY";
		ITEM_TAX			= "TAX";
		ITEM_SHIP			= "SHIP";
		ITEM_SHIPTAX		= "SHIPTAX";
		ITEM_DISC			= "DISC";
		ITEM_TOTAL			= "TOTAL";
		ITEM_UNIT			= "UNIT";
		ITEM_OPTION1		= "OPTION";
		ITEM_OPTION2		= "OPTION";

	}

	/*
	 * Tags de respuesta de Paywork Java
	 */
	public static final String STATUS = "Status";
	public static final String AUTH_CODE = "AuthCode";
	public static final String CC_ERR_CODE = "CcErrCode";
	public static final String CC_RETURN_MSG = "CcReturnMsg";
	public static final String PROC_RETURN_CODE = "ProcReturnCode";
	public static final String PROC_RETURN_MSG = "ProcReturnMsg";
	public static final String CVV_2_RESP = "Cvv2Resp";
	public static final String X_M_L_ERROR = "XMLError";
	public static final String TIME_IN = "TimeIn";
	public static final String TIME_OUT = "TimeOut";
	public static final String MAX_SEV = "MaxSev";
	public static final String TEXT = "Text";
	public static final String TRACK2 = "Track2";

	/**
	 * Element order follows call order, so business always precedes the transaction element under
	 * the VMCAMEXM root; the transaction element gets the default name from the three-argument
	 * overload.
	 */
	public Document prepareMotoParam(HashMap values)throws Exception{
		Document doc = XMLUtil.GetXMLDocument();
		Node root=XMLUtil.AddNode(doc,doc,"VMCAMEXM");
		addBusinessNode(doc, root, values);
		addTransactionNode(doc, root, values);

		return doc;
	}

	/**
	 * Same layout as the manual-entry request but under a different root and transaction element
	 * name; the auth element is only written when the map holds an "auth" entry, which
	 * processMotoFTransaction checks before calling.
	 */
	public Document prepareMotoFParam(HashMap values)throws Exception{
		Document doc = XMLUtil.GetXMLDocument();
		Node root=XMLUtil.AddNode(doc,doc,"VMCAMEXMFORZADA");
		addBusinessNode(doc, root, values);
		addTransactionNode(doc, root, values,"transactionmforzada");

		return doc;
	}

	/**
	 * Builds the full transaction node and then removes six children, each of which
	 * addTransactionNode always creates, so what remains under it is just the optional auth and
	 * no_operacion elements.
	 */
	public Document prepareMotoCancelacionParam(HashMap values)throws Exception{
		Document doc = XMLUtil.GetXMLDocument();
		Node root=XMLUtil.AddNode(doc,doc,"VMCAMEXMCANCELACION");
		addBusinessNode(doc, root, values);
		Node transactionNode = addTransactionNode(doc, root, values);

		transactionNode.removeChild(XMLUtil.FindTag(transactionNode, "merchant"));
		transactionNode.removeChild(XMLUtil.FindTag(transactionNode, "reference"));
		transactionNode.removeChild(XMLUtil.FindTag(transactionNode, "tp_operation"));
		transactionNode.removeChild(XMLUtil.FindTag(transactionNode, "creditcard"));
		transactionNode.removeChild(XMLUtil.FindTag(transactionNode, "amount"));
		transactionNode.removeChild(XMLUtil.FindTag(transactionNode, "currency"));

		return doc;
	}

	/**
	 * Passes the same element name the three-argument overload uses by default, so this
	 * transaction node matches the manual-entry one.
	 */
	public Document prepareBandParam(HashMap values)throws Exception{
		Document doc = XMLUtil.GetXMLDocument();
		Node root=XMLUtil.AddNode(doc,doc,"VMCAMEXB");
		addBusinessNode(doc, root, values);
		addTransactionNode(doc, root, values,"transacction");

		return doc;
	}

	public Document prepareBandFParam(HashMap values)throws Exception{
		Document doc = XMLUtil.GetXMLDocument();
		Node root=XMLUtil.AddNode(doc,doc,"VMCAMEXBFORZADA");
		addBusinessNode(doc, root, values);
		addTransactionNode(doc, root, values,"transacctionbforzada");

		return doc;
	}

	/**
	 * The AMEX flag wins over the deferred flag: with isAmericanExpress "true" and diferido "1"
	 * the merchant is ST_AMEX. Comparisons use String.equals, so only the exact strings "true" and
	 * "1" match. The caller's map is modified in place.
	 */
	public String processBandTransaction(HashMap values)throws Exception{
		if("true".equals(values.get("isAmericanExpress")))		{
			values.put("merchant",WTPreferences.ST_AMEX);
		}else if("1".equals(values.get("diferido")))	{
				values.put("merchant",WTPreferences.ST_MERCHANT_3M);
			}else	{
					values.put("merchant",WTPreferences.ST_MERCHANT);
				}

		values.put("idCompany",WTPreferences.ST_ID_COMPANY);
		values.put("idBranch",WTPreferences.ST_ID_BRANCH);
		values.put("tpOperation",WTPreferences.ST_TP_OPERATION);
		values.put("user",WTPreferences.ST_USER);
		values.put("pwd",WTPreferences.ST_PWD);

		// Serialized without indentation; the debug trace below does not include the XML itself.
		String paramXml = serializeToString(prepareBandParam(values),false);
		Trace.Debug("Enviando: ---");
		return  processTransaction(paramXml);
	}

	/**
	 * Unlike processBandTransaction, no merchant or credential entries are filled here, so the
	 * caller's map must already hold them or String.valueOf writes the text "null" into those
	 * elements.
	 */
	public String processBandFTransaction(HashMap values)throws Exception{
		String paramXml = serializeToString(prepareBandFParam(values),false);
		return  processTransaction(paramXml);
	}

	/**
	 * This method send the parameters in a http like request and get the 
	 * response, returning it as a String.
	 */
	public String processMotoTransaction(HashMap values)throws WTException{
		try{
			String isWeb = (String)values.get("isWeb");
			// Any isWeb value other than "true", including a missing one, selects the SC_*
			// preference set instead of SW_*.
			if("true".equals(isWeb))	{
				if("true".equals(values.get("isAmericanExpress")))		{
					values.put("merchant",WTPreferences.SW_AMEX);
				}else if("1".equals(values.get("diferido")))	{
						values.put("merchant",WTPreferences.SW_MERCHANT_3M);
					}else	{
							values.put("merchant",WTPreferences.SW_MERCHANT);
						}
				values.put("idCompany",WTPreferences.SW_ID_COMPANY);
				values.put("idBranch",WTPreferences.SW_ID_BRANCH);
				values.put("tpOperation",WTPreferences.SW_TP_OPERATION);
				values.put("user",WTPreferences.SW_USER);
				values.put("pwd",WTPreferences.SW_PWD);
			}else		{
				if("true".equals(values.get("isAmericanExpress")))		{
					values.put("merchant",WTPreferences.SC_AMEX);
				}else if("1".equals(values.get("diferido")))	{
						values.put("merchant",WTPreferences.SC_MERCHANT_3M);
					}else	{
							values.put("merchant",WTPreferences.SC_MERCHANT);
					}
				values.put("idCompany",WTPreferences.SC_ID_COMPANY);
				values.put("idBranch",WTPreferences.SC_ID_BRANCH);
				values.put("tpOperation",WTPreferences.SC_TP_OPERATION);
				values.put("user",WTPreferences.SC_USER);
				values.put("pwd",WTPreferences.SC_PWD);
			}

			String paramXml = serializeToString(prepareMotoParam(values),false);
			System.out.println("Enviando a Santander");

			return processTransaction(paramXml);

		}catch(Exception e){
			e.printStackTrace();
			// Every failure, including parse, serialization and network errors, reaches the caller
			// as a WTException.
			throw new WTException(e);
		}
	}

	public String processMotoFTransaction(HashMap values)throws Exception{
		// Without an auth code addTransactionNode would silently omit the auth element, so the
		// forced request is refused up front.
		if(values.get("auth") == null){
			throw new WTException("No se ha indicado el c\u00f3digo de autorizaci\u00f3n para forzar la transacci\u00f3n");
		}
		String paramXml = serializeToString(prepareMotoFParam(values),false);

		return  processTransaction(paramXml);
	}

	public String processCancelMotoTransaction(HashMap values)throws Exception{
		String paramXml = serializeToString(prepareMotoCancelacionParam(values),false);

		return  processTransaction(paramXml);
	}

	/**
	 * parse the response string returning a HashMap witht he transaction 
	 * response parameters.
	 * @param res
	 * @return HashMap with the parsed response.
	 * @throws Exception
	 */
	public HashMap getTransactionResponse(String res)throws Exception{
		// Each lookup searches the whole document depth-first, and a missing tag yields an empty
		// string rather than null. Response fields the gateway does not supply are set to "", the
		// raw response value fills both return code and message, and the auth code is stored under
		// both AUTH_CODE and "authNumber".
		Document doc = XMLUtil.GetXMLDocument(res);
		String resp = 		GetTagValue(doc,"response");
		String errorCode = 	GetTagValue(doc,"cd_error");
		String errorMsg = GetTagValue(doc,"nb_error");
		String auth = GetTagValue(doc,"auth");
		String reference = GetTagValue(doc,"reference");
		String foliocpagos =  GetTagValue(doc,"foliocpagos");

		HashMap map = new HashMap();

		map.put(STATUS,"");
		map.put(CC_ERR_CODE,errorCode);
		map.put(CC_RETURN_MSG,"");
		map.put(PROC_RETURN_CODE,resp);
		map.put(PROC_RETURN_MSG,resp);
		map.put(CVV_2_RESP,"");
		map.put(X_M_L_ERROR,errorMsg);
		map.put(TIME_IN,"");
		map.put(TIME_OUT,"");
		map.put(MAX_SEV,"");
		map.put(TEXT,"");
		map.put(TRACK2,"");
		map.put("reference",reference);
		map.put("authNumber",auth);
		map.put("operationNumber",foliocpagos);
		
		map.put(AUTH_CODE,auth);
		
		return map;
	}


	/**
	 * Country is fixed to "MEX"; the other four values come from the map, and a missing one
	 * becomes the text "null".
	 */
	private Node addBusinessNode(Document doc,Node root,HashMap map)throws SystemException{
		Node businessNode=XMLUtil.AddNode(doc,root,"business");
		
		XMLUtil.AddTextNode(doc,businessNode,"id_company",String.valueOf(map.get("idCompany")));
		XMLUtil.AddTextNode(doc,businessNode,"id_branch",String.valueOf(map.get("idBranch")));
		XMLUtil.AddTextNode(doc,businessNode,"country","MEX");
		XMLUtil.AddTextNode(doc,businessNode,"user",String.valueOf(map.get("user")));
		XMLUtil.AddTextNode(doc,businessNode,"pwd",String.valueOf(map.get("pwd")));

		return businessNode;
	}

	private Node addTransactionNode(Document doc,Node root, HashMap values)throws SystemException{
		return addTransactionNode(doc, root, values, "transacction");
	}
	private Node addTransactionNode(Document doc,Node root, HashMap values,String nodeName)throws SystemException{


		// The map entry under "Expires" must be a Date or absent; when absent getMonth and getYear
		// fall back to the current date.
		Date exp = (Date)values.get(EXPIRES);


		Node transactionNode=XMLUtil.AddNode(doc,root,nodeName);
		XMLUtil.AddTextNode(doc,transactionNode,"merchant",String.valueOf(values.get("merchant")));
		XMLUtil.AddTextNode(doc,transactionNode,"reference",String.valueOf(values.get("OrderId")));
		XMLUtil.AddTextNode(doc,transactionNode,"tp_operation",String.valueOf(values.get("tpOperation")));
		Node creditcardNode=XMLUtil.AddNode(doc,transactionNode,"creditcard");
		XMLUtil.AddTextNode(doc,creditcardNode,"crypto","0");
		// Card type is chosen by the same exact "true" test used for merchant selection, so type
		// and merchant stay consistent.
		if("true".equals(values.get("isAmericanExpress")))		{
			XMLUtil.AddTextNode(doc,creditcardNode,"type","AMEX");
		}else{
			XMLUtil.AddTextNode(doc,creditcardNode,"type","V/MC");
		}
		// A present Track2 entry means swiped data: only a tracks element is written, and holder
		// name, number, expiry and CVV are left out entirely.
		if(values.get("Track2")!=null){
			XMLUtil.AddTextNode(doc,creditcardNode,"tracks",String.valueOf(values.get("Track2")));
		}else{
			XMLUtil.AddTextNode(doc,creditcardNode,"name",String.valueOf(values.get(NAME)));
			XMLUtil.AddTextNode(doc,creditcardNode,"number",String.valueOf(values.get(NUMBER)));
			XMLUtil.AddTextNode(doc,creditcardNode,"expmonth",String.valueOf(getMonth(exp)));// expMonth va en MM(01, 02,.., 12)
			// Keeps the last two digits of the four-digit year, e.g. 2010 becomes "10".
			XMLUtil.AddTextNode(doc,creditcardNode,"expyear",String.valueOf(getYear(exp)).substring(2));//Format: YY.
			XMLUtil.AddTextNode(doc,creditcardNode,"cvv-csc",String.valueOf(values.get(CVV_2_VAL)));
		}
		// The amount is whatever String.valueOf gives for the stored object, e.g. a Double of 0.01
		// becomes "0.01".
		XMLUtil.AddTextNode(doc,transactionNode,"amount",String.valueOf(values.get(TOTAL)));
		XMLUtil.AddTextNode(doc,transactionNode,"currency",String.valueOf(values.get("currency")));
		
		// SOLO PARA CANCELACIONES Y FORZADAS.
		if(values.get("auth")!=null)
			XMLUtil.AddTextNode(doc,transactionNode,"auth",String.valueOf(values.get("auth")));
		// Optional operation number, written only when present, as with auth above.
		if(values.get("no_operacion")!=null)
			XMLUtil.AddTextNode(doc,transactionNode,"no_operacion",String.valueOf(values.get("no_operacion")));
		
		
		return transactionNode;
	}

	private String processTransaction(String param)throws WTException{
		try{

			// Splits the XML declaration from the body: the body is URL-encoded as UTF-8, encoded
			// newlines (%0A) are dropped and "+" (URLEncoder's form of a space) becomes %20, while
			// in the declaration only spaces are replaced, e.g. version="1.0" encoding keeps its
			// quotes and gains %20 between attributes.
			int separator = param.indexOf("?>")+2;
			String head = param.substring(0,separator);
			String paramXml = URLEncoder.encode(param.substring(separator),"UTF-8");
			paramXml  =  StringUtil.Replace(paramXml, "%0A", "");
			paramXml  =  StringUtil.Replace(paramXml, "+", "%20");

			head  =  StringUtil.Replace(head, " ", "%20");

			// The whole request travels as the xml query parameter of a GET to ST_URL.
			URL url = new URL(WTPreferences.ST_URL + "?xml=" + head + paramXml);
			URLConnection con = url.openConnection();
			con.connect();
			InputStream stream  = con.getInputStream();


			// read as int so that a byte above 0x7F is not mistaken for end of stream
			int ot = 0;
			// The loop stores every read result, including the final -1 end marker, so the list is
			// always one longer than the data; e.g. 3 response bytes give 4 entries and a 3-byte
			// array below.
			ArrayList list = new ArrayList();
			while( ot >= 0){
				ot = stream.read();
				list.add(new Byte((byte) ot));
			}
			stream.close();
			byte[] bytes = new byte[list.size()-1];
			for(int i =0;i< list.size()-1;i++){
				bytes[i] = ((Byte)list.get(i)).byteValue();
			}
			// Decodes with the platform default charset.
			return new String(bytes);
		}catch(Exception e){
			e.printStackTrace();
			throw new WTException(e);
		}
	}

	//*---Funciones de PW Java

	public String GetTagValue(Node parent, String childTagName){
		Node nodeValue = GetTag(parent,childTagName);
		if (nodeValue!=null){
			if (nodeValue.getFirstChild()!=null)
				return nodeValue.getFirstChild().getNodeValue();
		}
		return new String();
	}

	/**
	 * Pre-order depth-first search that tests the node itself first, so it returns the first match
	 * in document order, or null when none exists.
	 */
	public Node GetTag(Node parent, String childTagName){

		if (parent.getNodeName().equals(childTagName)) return parent;

		NodeList nodeList = parent.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node tagNode =GetTag(nodeList.item(i),childTagName);
			if (tagNode!=null) return tagNode;
		}

		return null;
	}

	/**
	 * Produces the document as a UTF-8 string; the indenting argument overrides the flag passed to
	 * OutputFormat. Returns null if serialization raises IOException.
	 */
	public String serializeToString(Document aXMLDocument,
			boolean indenting) {

		//Iniciate a byte array stream.
		ByteArrayOutputStream lio;

		try {

			//Create an instance on XMLSerializer with its constructors.
			OutputFormat format = new OutputFormat(aXMLDocument, "UTF-8", true);
			format.setIndenting(indenting);
			lio = new ByteArrayOutputStream();
			XMLSerializer serializer = new XMLSerializer(lio, format);

			//Serialize aXMLDocument into char byte array.
			serializer.serialize(aXMLDocument);

			//Return the convered String of the serialized content inside byteoutputstream.
			byte[] lbyte = lio.toByteArray();
			String lresult = new String(lbyte, "UTF-8");
			return lresult;
		} catch (IOException exception) {
			exception.printStackTrace();
			return null;
		}
	}

	/**
	 * Converts the date to the format MM (01,02.... 12 )
	 * @param aDate
	 * @return
	 */
	public String getMonth(Date aDate){
		// A null date means the current date. Calendar months start at 0, so March gives 2 + 1 =
		// 3, padded to "03".
		if(aDate == null) aDate =  new Date();
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(aDate);
		int month = calendar.get(Calendar.MONTH) + 1;
		if(month <10)return "0"+month;
		else return month+"";
	}
	/**
	 * Converts the date to the format YYYY
	 * @param aDate
	 * @return
	 */
	public String getYear(Date aDate){
		// Same null fallback as getMonth; the year is returned unpadded, e.g. "2010".
		if(aDate == null) aDate =  new Date();
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(aDate);
		int year = calendar.get(Calendar.YEAR);
		return year +"";
	}

	/**
	 * Null or empty input gives null. Parsing with a ParsePosition returns null instead of
	 * throwing, which is turned into WTException; text after a matching prefix is accepted, so
	 * "01/08/2008xyz" still parses with "dd/MM/yyyy".
	 */
	public static Date GetDateFromStringFromValue(String dateStr,String format)
	throws WTException{

		if( dateStr == null || dateStr.length() == 0) return null;
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		ParsePosition pos= new ParsePosition(0);
		Date aDate= 	formatter.parse(dateStr,pos);

		if (aDate == null){
			throw new WTException(
			"Date not correspond to format: "+format);
		}else{
			return aDate;
		}
	} //End GetDateFromStringFromValue

	/**
	 * Manual test entry point that builds a swiped-card request map and sends it through
	 * PayWorksJavaServices, not through this class's process methods.
	 */
	public static void main(String[] args) {
		try{

			//-------Parametros para el ID_PEDIDO de forma anterior---------------------------------
			long operationId = 12345;
			long noContrato = 12345;
			long serie = 12345;

			// Concatenates the three numbers as decimal text, giving "123451234512345" for the
			// values above.
			String ID_PEDIDO  = operationId+""+noContrato+""+serie;
			//Fecha expiracion con formato dd/MM/yyyy

			GetDateFromStringFromValue("01/08/2008","dd/MM/yyyy");

			//---------Fin  de parametros de prueba-----------------------------
			HashMap<String,Object> map =new HashMap<String,Object>();

			map.put(SERVICES.TOTAL,new java.lang.Double(.01));
			map.put(SERVICES.ORDER_ID, ID_PEDIDO);
			String track2 = "%B4000000000000002&DOE ROE-JOHN ALAN&0910201000000000000000092000000_\u00f14000000000000002\u00bf09102010000009200000_";
			map.put("Track2", track2);
			map.put("currency","MXN");


			PayWorksJavaServices serv = new PayWorksJavaServices();
			HashMap res = serv.sendBanorteHttpRequest(map);
			Trace.Debug(res);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
