/*
 * Queries a remote transactions service for one charge by reference and turns its XML reply into a
 * map. consulta fills a Transacciones request with the static credentials, today's date and the
 * reference, then sends it through a new XmltransaccionesHttpBindingStub at the configured URL.
 * The reply text goes to getTransactionResponse, which wraps it in a root element, parses it, and
 * reads six tags through GetTagValue and the depth-first GetTag. The serialization and date
 * helpers are independent of that path.
 */
package com.welveto.wt.santander;

import com.welveto.wt.util.WTException;
import com.welveto.wt.util.WTPreferences;

import evromex.wstrans.Transacciones;
import evromex.wstrans.TransaccionesResponse;
import evromex.wstrans.XmltransaccionesHttpBindingStub;
import evromex.wstrans.rc4;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ConsultaCargo {
	

	/*Static declarations*/
	public static ConsultaCargo SERVICES = new ConsultaCargo();

	/**
	 * Settings are read from WTPreferences once, when the class initializes; user and llave
	 * together yield the credential sent on every call.
	 */
	public static final String user = WTPreferences.ST_USER;
	public static final String llave = WTPreferences.ST_KEY;
	public static final String company = WTPreferences.ST_ID_COMPANY;
	public static final String branch = WTPreferences.ST_ID_BRANCH;
	/**
	 * Parsed as a URL on every consulta call, so a malformed value surfaces there as a
	 * RemoteException, not at class load.
	 */
	public static final String hostname	= WTPreferences.ST_QUERY_URL;

    
	/**
	 * Returns a map with keys Operacion, Importe, Response, AuthCode, ResponseCode and
	 * ResponseMsg. Every failure reaches the caller as RemoteException: remote errors are rethrown
	 * unchanged, and anything else is wrapped with the reference in the message.
	 */
	public HashMap consulta (String ref)
	throws RemoteException
    {
    	HashMap result = null;
    	
		try
		{
			Transacciones tr = new Transacciones();
			URL url = new URL(hostname);

			
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime(new Date());
			
			// Builds dd/MM/yyyy in the JVM default zone; MONTH is zero-based, hence +1, so day 5
			// with month index 2 gives "05/03/" followed by the four-digit year.
			String dateStr = this.TwoDigits(calendar.get(GregorianCalendar.DATE)) + "/"
			+ this.TwoDigits(calendar.get(GregorianCalendar.MONTH) + 1) + "/"
			+ calendar.get(GregorianCalendar.YEAR);


			rc4 encripta = new rc4();
			
			// The credential is user run through rc4.Salaa with llave, then StringToHexString; it
			// is recomputed on each call.
			String cadenaEncriptada = encripta.StringToHexString(encripta.Salaa(user,llave));
				
			// In0 to In5 carry, in order: user, credential, company, date, branch and the caller's
			// reference.
			tr.setIn0(user);
			tr.setIn1(cadenaEncriptada);
			tr.setIn2(company);
			tr.setIn3(dateStr);
			tr.setIn4(branch);
			tr.setIn5(ref);
			
			
			XmltransaccionesHttpBindingStub xt = new XmltransaccionesHttpBindingStub(url,null);
			TransaccionesResponse tra = xt.transacciones(tr);
			// Parse errors in the reply are not RemoteException, so they land in the generic
			// branch below and are wrapped.
			result = getTransactionResponse(tra.getOut());
		
		}
		catch (RemoteException e1)
		{
			e1.printStackTrace();
			throw e1;
		}
		catch(MalformedURLException mue)
		{
			mue.printStackTrace();
			throw new RemoteException("No se pudo consultar el cargo " + ref, mue);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			throw new RemoteException("No se pudo consultar el cargo " + ref, ex);
		}
		return result;    
    }
	
	/**
	 * Pads values below 10 with a leading zero: 7 gives "07", 12 gives "12".
	 */
	private String TwoDigits(int number)
	{
		return number < 10 ? "0" + number : String.valueOf(number);
	}
	
	public HashMap getTransactionResponse(String res)
	throws Exception
	{
		// The reply is wrapped in a CONSULTA element so that sibling elements form a single-rooted
		// document the parser accepts.
		String xmlRead = "<CONSULTA>"+res+"</CONSULTA>";
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(xmlRead));

		Document doc = db.parse(is);

		
		// Tag names must match the reply exactly as spelled; a tag that is not found yields an
		// empty string, so all six keys are always present.
		String operation = GetTagValue(doc,"nu_operaion");
		String importe = GetTagValue(doc,"nu_importe");
		String resp = GetTagValue(doc,"nb_response");
		String auth = GetTagValue(doc,"nu_auth");
		String respCode = GetTagValue(doc,"cd_resp");
		String respMsg = GetTagValue(doc,"nb_resp");
		
		HashMap map = new HashMap();
		map.put("Operacion",operation);
		map.put("Importe",importe);
		map.put("Response",resp);
		map.put("AuthCode",auth);
		map.put("ResponseCode",respCode);
		map.put("ResponseMsg",respMsg);
		
		return map;
	}
	
	/**
	* Regresa el texto dentro de determinado Tag de un Nodo.
	* @param parent
	* @param childTagName
	* @return String
	**/
	public String GetTagValue(Node parent, String childTagName)
	{
		// Returns the value of the matching node's first child; a missing node or one with no
		// children gives an empty string.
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
		// Pre-order depth-first search: the node itself is tested first, then each child subtree
		// in order, so the first match in document order wins.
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
			// The third argument turns indenting on and setIndenting then overrides it with the
			// caller's choice; the output carries an XML declaration naming UTF-8.
			OutputFormat format = new OutputFormat(aXMLDocument,"UTF-8",true);
			format.setIndenting(indenting);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			XMLSerializer serializer = new XMLSerializer(outputStream, format);
			serializer.serialize(aXMLDocument);
			byte[] data = outputStream.toByteArray();
			// Decodes the bytes with the platform default charset.
			String text = new String(data);
			return text;
			
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
		// Reached only after an IOException has been printed; callers get null.
		return null;
	}
	
	/**
	 * A null date means the current date; the month comes back as two digits, 01 to 12.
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
		// Null or empty input gives null rather than an error. Parsing starts at position 0, and
		// pos is not compared with the length afterwards, so trailing text after a matching prefix
		// is ignored.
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
