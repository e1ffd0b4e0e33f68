package com.welveto.wt.util;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <p>
 * Utileria para leer, almacenar o transformar documentos XML.
 *
 * </p>
 */

public class XMLUtil {
	public static final String ENCODING = "WINDOWS-1252"; //This is the default encoding for Windows systems in text files like XML.

/**
 * Objetivo: Crear un arbol DOM a partir de un text XML
 *
 * Modo de empleo:
 * String sTextBanks=
 *   "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>" +
 *   "<BANKS>" +
 *   "</BANKS>";
 * try {
 *    Document pDocument=XMLUtil.GetXMLDocument(sTextDocument);
 *    <Code>
 * }catch(UtilException e){
 *   e.printStackTrace();
 *   System.exit(1);
 * }
 *
 * @param xml String con el documento XML
 * @return documento XML
 * @throws UtilException
 */
	public static Document GetXMLDocument(String xml) throws UtilException{
		try{
			InputSource inputSource = new InputSource(new StringReader(xml));
		    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		    factory.setValidating(false);
		    // With namespaces off, getNodeName returns the qualified name as written, such as
		    // "Common:BANKS", so every name lookup in this class must use the prefix too.
		    factory.setNamespaceAware(false);
		    // no resolver entidades ni DTD externos
		    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document aDocument = builder.parse(inputSource);
			return aDocument;
		}catch(ParserConfigurationException e) {
			throw new UtilException("Error al parsear el documento de XML",e);
		}catch(IOException e){
			throw new UtilException("Error al abrir el documento de XML ",e);
		}catch(SAXException e){
			throw new UtilException("Error al crear el documento de XML  ",e);
		}
	}

/**
 * Objetivo: Regresar una instancia de tipo Document (incluyendo la capacidad de objetos DOM)
 * El objeto document recibido es la representaci'on del documento fisico XML
 * El documento es header-less
 *
 * Modo de empleo:
 *  try {
 *     Document pDocument=XMLUtil.GetXMLDocument("c:\\Tmp","TestDocument.xml");
 * }catch(Exception e){
 *   e.printStackTrace();
 *   System.exit(1);
 * }
 *
 * @param path String donde se localiza el documento XML
 * @param fileName String con el nombre del archivo
 * @return su representacion XML, de tipo Document
 * @throws Exception
 */
	public static Document GetXMLDocument(String path,String fileName) throws Exception{
		Document aDocument;
		try{
			// fullFileName only builds the message. The File itself is built from path and
			// fileName, which adds the separator on its own.
			String fullFileName = (path.endsWith("/") || path.endsWith("\\"))?path+fileName:path+"/"+fileName;
			File aFile = new File(path,fileName);
			if(!aFile.exists())
				throw new Exception("File "+fullFileName+" was not found.");
		    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		    factory.setValidating(false);
		    factory.setNamespaceAware(false);
		    // no resolver entidades ni DTD externos
		    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			aDocument = builder.parse(aFile);
			return aDocument;
		}
		catch(Exception e){
			// Every failure is rethrown as UtilException, including the "not found" exception
			// thrown above.
			throw new UtilException("Exception caugth in class: XMLUtil method: getXMLDocument()",e);
		}
	}



	/**
	 * Objetivo: Regresar una instancia de tipo Document (incluyendo la capacidad de objetos DOM)
	 * El objeto document recibido es la representaci'on del documento fisico XML
	 * El documento es header-less
	 *
	 * Modo de empleo:
	 *  try {
	 *     Document pDocument=XMLUtil.GetXMLDocumentFromFile("c:\\Tmp\\TestDocument.xml");
	 * }catch(Exception e){
	 *   e.printStackTrace();
	 *   System.exit(1);
	 * }
	 *
	 * @param fileName String con el nombre del archivo
	 * @return su representacion XML, de tipo Document
	 * @throws Exception
	 */
	public static Document GetXMLDocumentFromFile(String fileName) throws Exception{
		Document aDocument;
		try{

			File aFile = new File(fileName);
			if(!aFile.exists())
				throw new Exception("File "+fileName+" was not found.");
		    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		    factory.setValidating(false);
		    factory.setNamespaceAware(false);
		    // no resolver entidades ni DTD externos
		    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			aDocument = builder.parse(aFile);
			return aDocument;
		}
		catch(Exception e){
			throw new UtilException("Exception caugth in class: XMLUtil method: getXMLDocument()",e);
		}
	}

/**
 * Objetivo: Regresar una instancia de tipo Document. El documento que se regresa
 * no contiene ningun header o una secci'on de documento
 * Sirve para leer un texto XML en memoria o para cargar
 * un arbol DOM en memoria que pueda guardarse en fisico como texto XML
 *
 * Modo de empleo:
 * try{
 *	  Document pDocument=XMLUtil.GetXMLDocument();
 *	  Element pFirstTag=  pDocument.createElement("Common:BANKS");
 *	  pFirstTag.setAttribute("DEFAULT","");
 *	  pFirstTag.setAttribute("OVERRIDE","NO");
 * }catch(UtilException e){
 *   e.printStackTrace();
 * }
 *
 * @return El documento vacio de tipo Document
 * @throws UtilException
 */
	public static Document GetXMLDocument() throws UtilException{
		Document aDocument;
		try{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			factory.setNamespaceAware(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// No parsing happens here, so the external entity features set in the parsing methods
			// are not needed.
			aDocument = builder.newDocument();
		}catch (ParserConfigurationException e) {
			throw new UtilException("Error al parsear el documento de XML",e);
		}
		return aDocument;
	}

/**
 * Objetivo: Obtener el total de nodos hijos E L E M E N T O S de un XML node dado,
 * no incluye los textNodes
 *
 * Uso:    int iChildren = CountRealChilds(pNode);
 *
 * @param oNode Node del arbol
 * @return total de nodos hijos de oNode
 */
	public static int CountRealChilds(Node oNode){
		NodeList lChilds=oNode.getChildNodes();
		int iCount=0;
		for(int i=0;i < lChilds.getLength();i++){
			// DOM gives text, comment, CDATA and document nodes names that start with "#", so only
			// elements and nodes such as processing instructions are counted.
			if(!(lChilds.item(i).getNodeName().startsWith("#")))
				iCount++;
		}
		return iCount;
	}

/**
 * Objetivo: Obtener el node i-ind REAL, es decir que no sea un TXT node
 *
 * Uso:    Node pNode = GetRealChild(pNode, 5);
 *
 * @param oNode Node del arbol
 * @param iIndex indice del nodo
 * @return el node indexado, de tipo Node
 * @throws ArrayIndexOutOfBoundsException
 */
	public static Node GetRealChild(Node oNode, int iIndex)
			throws ArrayIndexOutOfBoundsException{

		if(iIndex >= 0){ //Excepcion arrojada si es error
			NodeList lChilds = oNode.getChildNodes();
			int iCount=-1;
			for (int i = 0; i < lChilds.getLength(); i++) {
				if (!(lChilds.item(i).getNodeName().startsWith("#")))
				    iCount++;
				// This check also runs on text nodes, but iCount only reaches iIndex at an
				// element, and that element returns at once. A negative iIndex or one past the
				// last element falls through to the throw.
				if (iCount == iIndex)
					return lChilds.item(i);
			}
		}
		throw new ArrayIndexOutOfBoundsException(iIndex);
	}

/**
 * Objetivo: Obtener el primer nodo encontrado con el nombre con el Tag indicado
 *
 * Uso:    Node pItemRequest = GetTag(pNode,"item-request");
 *         if(pItemRequest!=null)
 *
 * @param nParent
 * @param sTagName
 * @return Node
 */
	public static Node GetTag(Node nParent, String sTagName) {
		// The search is depth-first and tests nParent itself before its children, so a node whose
		// own name matches is returned unchanged.
		if (nParent.getNodeName().equals(sTagName))
		return nParent;
		else {
			NodeList nl = nParent.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				Node nOut = GetTag(nl.item(i), sTagName);
				if (nOut != null)
					return nOut;
			}
		}
		return null;
	}

/**
 * Objetivo: Obtener el primer nodo encontrado con el nombre con el Tag indicado
 * OJO: Buscando solo en el primer nivel
 *
 * Uso:    Node pItemRequest = GetTagFirstLevel(pNode,"item-request");
 *         if(pItemRequest!=null)
 *
 * @param nParent Nodo del arbol
 * @param sTagName  Nombre del Tag indicado
 * @return El primer nodo encontrado con el nombre con el Tag indicado, de tipo Node
 */
	public static Node GetTagFirstLevel(Node nParent, String sTagName){
		if (nParent.getNodeName().equals(sTagName))
		return nParent;
		else {
			NodeList nl = nParent.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				Node aNode = nl.item(i);
				if (aNode.getNodeName().equals(sTagName))
					return aNode;
			}
		}
		return null;
	}

/**
 * Objetivo: Obtener el primer nodo encontrado con el nombre con el Tag indicado y su primer nodo
 * El primer nodo se espera que sea un Text node
 *
 * Uso:    String sLang = GetTagValue(pNode,"Language");
 *
 * @param nParent Nodo del arbol
 * @param sTagName  Nombre del Tag indicado
 * @return El primer nodo encontrado con el nombre con el Tag indicado y su primer nodo, de tipo String
 */
	public static String GetTagValue(Node nParent, String sTagName){
		Node aNode = GetTag(nParent, sTagName);
		if (aNode != null && aNode.getFirstChild() != null)
			return aNode.getFirstChild().getNodeValue();
		return new String();
	}

/**
 * Objetivo: Obtener el primer nodo encontrado con el nombre con el Tag indicado y su primer nodo
 * El primer nodo se espera que sea un Text node
 * ADVERTENCIA: Solo se toman los nodos del primer nivel
 *
 * Uso:    String sLanguage = GetTagValueFirstLevel(pNode,"Language");
 *
 * @param nParent Nodo del arbol
 * @param sTagName  Nombre del Tag indicado
 * @return String
 *
 */
	public static String GetTagValueFirstLevel(Node nParent, String sTagName){
		Node aNode = GetTagFirstLevel(nParent, sTagName);
		if(aNode!=null && aNode.getFirstChild()!=null)
			return aNode.getFirstChild().getNodeValue();
		return new String();
	}

/**
 * Objetivo: Obtener todos los Tags encontrados con el nombre con el Tag indicado
 *
 * Uso:    Node lItems[] = GetTags(pNode,"item-request");
 *         for(int i=0; i < lItems.length; i++){
 *         }
 *
 * @param nParent Nodo del arbol
 * @param sTagName
 * @return Todos los Tags encontrados con el Tag, de tipo Node[]
 */
	public static Node[] GetTags(Node nParent, String sTagName){
		// Only direct children are checked, in document order. No match gives an empty array,
		// never null.
		ArrayList lV=new ArrayList();
		NodeList nl = nParent.getChildNodes();
		for(int i=0;i < nl.getLength();i++){
			Node aNode = nl.item(i);
			if(aNode.getNodeName().equals(sTagName)){
				lV.add(aNode);
			}
		}
		Node lNodes[]=new Node[lV.size()];
		lV.toArray(lNodes);
		return lNodes;
	}

/**
 * Objetivo: Obtener los nodos encontrados con el nombre con el Tag indicado y recursivamente
 * los hijos, a cualquier nivel
 *
 * Uso:    GetTagsR(pNode,"item-request",lV);
 *
 * @param nParent Nodo del arbol
 * @param sTagName Nombre del Tag indicado
 * @param lV
 */
	public static void GetTagsR(Node nParent, String sTagName, ArrayList lV){
		NodeList nl = nParent.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node aNode = nl.item(i);
			// A matching node is collected but not searched further, so a tag nested inside a tag
			// of the same name is not returned. Results are in document order.
			if (aNode.getNodeName().equals(sTagName))
				lV.add(aNode);
			else if (aNode.hasChildNodes())
				GetTagsR(aNode, sTagName, lV);
		}
	}

	public static void SetAttribute(Node node, String attributeName, String attributeValue){
		// The node must be an Element, or the cast fails. An attribute is only updated, never
		// created, and a missing one is just reported on standard output.
		Attr attr=((Element)node).getAttributeNode(attributeName);
		if(attr!=null)
			attr.setValue(attributeValue);
		else
			System.out.println("Attribute name: "+attributeName+" value: "+attributeValue+" in Node: "+node.getNodeName()+" was not found.");

	}

	public static Node GetTag(Document xmlDocument,String tagName, String attributeName,String attributeValue){
		NodeList nList = xmlDocument.getElementsByTagName(tagName);
		Node node=null;
		for(int i=0;i < nList.getLength();i++){
			node=nList.item(i);
			// Only an exact, case-sensitive value match counts. The first matching element in
			// document order wins.
			Node nodeAttribute=node.getAttributes().getNamedItem(attributeName);
			if(nodeAttribute!=null){
				if(nodeAttribute.getNodeValue().equals(attributeValue))
				return node;
			}
		}
		return null;

	}
/**
 * Objetivo: Obtener los nodos encontrados con el nombre con el Tag indicado y recursivamente
 * los hijos, a cualquier nivel
 *
 * Uso:    Node lNodes[]= GetTagsR(pNode,"item-request");
 *         for(int i=0;i<lNodes.length;i++){
 *          Node pNewNode=lNodes[i];
 *         }
 *
 * @param nParent  Nodo del arbol
 * @param sTagName Nombre del Tag indicado
 * @return lNodes[] nodos encontrados
 */
	public static Node[] GetTagsR(Node nParent, String sTagName){
		NodeList nl = nParent.getChildNodes();
		ArrayList lV=new ArrayList();
		for (int i = 0; i < nl.getLength(); i++) {
			Node aNode = nl.item(i);
			// Like the list version, this does not descend into matching nodes, so nested tags of
			// the same name are skipped.
			if (aNode.getNodeName().equals(sTagName))
				lV.add(aNode);
			else if (aNode.hasChildNodes())
				GetTagsR(aNode, sTagName, lV);
		}
		Node lOutput[]=new Node[lV.size()];
		return (Node[])lV.toArray(lOutput);
	}

/**
 * Objetivo: Obtener los nodos del primer level encontrados con el nombre con el Tag indicado
 *
 * Uso:   GetTags(pNode,"item-request",lV);
 *
 * @param nParent Nodo del arbol
 * @param sTagName Nombre del Tag indicado
 * @param lV de tipo Array
 */
	public static void GetTags(Node nParent, String sTagName, ArrayList lV){
		// Matches are added to the caller's list after anything already in it.
		NodeList nl = nParent.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node aNode = nl.item(i);
			if (aNode.getNodeName().equals(sTagName))
				lV.add(aNode);
		}
	}


/**
 * Objetivo: Encuentra un tag en un arbol dada una ruta.
 * La ruta se separa con "/" y cada nivel puede llevar un indice, p. ej. "A/B[1]/C"
 * ( "A" no debe tener un slash al final )
 *
 * Uso:    Node lDatosGenerales=FindTag(pNode,"AF310704");
 *
 * @param node Nodo del arbol
 * @param querystring String con el nombre del Nodo
 * @return El primer nodo con ese nombre buscado, de tipo Node
 */
	public static Node FindTag(Node node, String querystring) {
		if ((node != null) && (querystring != null)) {
			StringTokenizer st = new StringTokenizer(querystring, "/");
			Node pNewNode = node;
			while (st.hasMoreElements()){
				String tag = st.nextToken();
				// A "[" at position 0 is not taken as an index, so that token is matched as a
				// plain name. The index is zero-based: "A/B[1]/C" takes the second B child of A.
				// An index past the last match throws IndexOutOfBoundsException instead of
				// returning null.
				if(tag.indexOf("[")>0){
					int index=new Integer(tag.substring(tag.indexOf("[")+1,tag.indexOf("]"))).intValue();
					if(pNewNode!=null){
						NodeList nl=pNewNode.getChildNodes();
						int cuenta=0;
						ArrayList vNodes=new ArrayList();
						for(int i=0;i < nl.getLength();i++){
							Node oNode=nl.item(i);
							String sName=oNode.getNodeName();
							if (tag.substring(0, tag.indexOf("[")).equals(sName)){
								vNodes.add(oNode);
							}
						}
						pNewNode=(Node)vNodes.get(index);
					}
				}
				else
					pNewNode = GetTagFirstLevel(pNewNode, tag);
				if(pNewNode==null)
					return null;
			}
			return pNewNode;
		} else
			return null;
	}

/**
 *
 * @param node Nodo del arbol
 * @param node2 lista de nodos a importar y agregar
 */
	public static void ImportAndAppend(Node node,NodeList node2){
		// Each node is imported as a deep copy in list order, so the nodes in node2 are not moved.
		for(int i=0;i<node2.getLength();i++){
			Node aNode=node2.item(i);
			ImportAndAppend(node,aNode);
		}
	}

/**
 *
 * @param nodeToAdd Nodo del arbol
 * @param nodeToImport otro nodo, posiblemente de otro documento
 */
	public static void ImportAndAppend(Node nodeToAdd,Node nodeToImport){
		Document aDocument=nodeToAdd.getOwnerDocument();
		// The copy is deep and is owned by nodeToAdd's document. nodeToAdd must not be a Document
		// itself, since getOwnerDocument returns null for one.
		nodeToAdd.appendChild(aDocument.importNode(nodeToImport,true));
	}

/**
 * Objetivo: Agregar un nodo
 *
 * Uso:    Node pAdded=AddSingleNode(pLv,pExchangeTag,"Exchange"+Integer.toString(iRow));
 *
 * @param pDoc instancia de tipo Document
 * @param node Nodo del arbol
 * @param tagLabel etiqueta con el nombre del nodo a agregar
 * @return nodo agregado
 */
	public static Node AddSingleNode(Document pDoc, Node node,String tagLabel){
		// The element is always added as the last child, even if a sibling with the same name
		// already exists.
		Node pNode = pDoc.createElement(tagLabel);
		node.appendChild(pNode);		// anexar a dicha ubicacion
		return pNode;
	}

/**
 * Objetivo: Agregar un nodo
 *
 * Uso:    AddNode(pDoc,pParent,"ProviderContact");
 *                AddTextNode(pDoc,pTmpNode,"ProviderContactName","Nombre
 *                proveedor");
 *
 * @param pDoc instancia de tipo Document
 * @param pParent Nodo del arbol
 * @param tagLabel etiqueta con el nombre del nodo a agregar
 * @return nodo agregado
 */
	public static Node AddNode(Document pDoc, Node pParent, String tagLabel){
	  // The path form is used only when "/" is past position 0. Each level reuses the first
	  // existing child with that name and creates only the missing ones. For example, "A/B" under
	  // a parent that already has A adds just B inside that A.
	  if(tagLabel.indexOf("/")>0){
		StringTokenizer st = new StringTokenizer(tagLabel, "/");
		Node pThisLevel=pParent;
		while(st.hasMoreElements()){
			String thisLevel=st.nextToken();
			Node pLevel=GetTagFirstLevel(pThisLevel,thisLevel);
			if(pLevel==null)
				pLevel=AddSingleNode(pDoc,pThisLevel,thisLevel);
			pThisLevel=pLevel;
		}
		return pThisLevel;
	  }
	  else{
		return AddSingleNode(pDoc, pParent,tagLabel);
	  }
	}

/**
 * Objetivo: Agregar un nodo de texto en el nodo padre
 *
 * Uso:    AddNode(pDoc,pParent,"ProviderContact");
 *                AddTextNode(pDoc,pTmpNode,"ProviderContactName","Nombre
 *                proveedor");
 *
 * @param pDoc instancia de tipo Document
 * @param pParent Nodo padre del arbol, de tipo Node
 * @param tagLabel etiqueta con el nombre del nodo a agregar
 * @param textNodeValue
 * @return nodo de texto agregado
 */
	public static org.w3c.dom.Text AddTextNode(Document pDoc, Node pParent, String tagLabel, String textNodeValue){
		pParent=AddNode(pDoc, pParent,tagLabel);
		// A null value gives an empty text node, so the element is still written with no content.
		org.w3c.dom.Text pText = pDoc.createTextNode(textNodeValue!=null?textNodeValue:"");
		pParent.appendChild(pText);
		return pText;
	}

/**
 * Objetivo: Agregar un atributo en el padre del nodo indicado
 *
 * Uso:    AddAttribute(pDoc,pNode,"effectiveExchangeRate","");
 *
 * @param pDoc instancia de tipo Document
 * @param pParent Nodo del arbol, de tipo Node
 * @param attName atributo con el nombre del nodo a agregar
 * @param value
 */
	public static void AddAttribute(Document pDoc, Node pParent, String attName, String value){
		Attr newAttr = pDoc.createAttribute(attName);
		newAttr.setValue(value);
		// The attribute goes on the parent of pParent, not on pParent itself, and replaces any
		// attribute of the same name there.
		pParent.getParentNode().getAttributes().setNamedItem(newAttr);
	}

	protected static String decodeText(String sNotas){
	String []lChar={"&aacute;","&eacute;","&iacute;","&oacute;","&uacute;","&ntilde;"};
	String []lValue={"\u00e1","\u00e9","\u00ed","\u00f3","\u00fa","\u00f1"};
	String sSource=sNotas;
	String sResult;
	// A null input gives an empty string.
	if(sSource!=null){
		for(int i=0;i < lChar.length;i++){
			String sFind=lChar[i];
			int i2=sSource.indexOf(sFind);
			sResult=sSource;
			for(;i2>=0;i2=sSource.indexOf(sFind)){
				// Every entity in lChar is exactly 8 characters long, so i2+8 skips the whole
				// match; for example "ni&ntilde;o" becomes "niño". Each search restarts from the
				// start of the string, which still ends because no replacement contains '&'.
				sResult=sSource.substring(0,i2) + lValue[i] + sSource.substring(i2+8,sSource.length());
				sSource=sResult;
			}
		}
		return sSource;
	}else
		return "";
	}

	protected static String encodeText(String sSource){
		// Unlike decodeText, this requires a non-null string. Only the six lowercase accented
		// letters are turned into entities; every other character is copied as is.
		int iCount=sSource.length();
		String sResult="";
		char ch;
		for(int i=0;i<iCount;i++){
	     	ch=sSource.charAt(i);
			if(ch=='\u00e1')
				sResult+="&aacute;";
			else if(ch=='\u00e9')
				sResult+="&eacute;";
			else if(ch=='\u00ed')
				sResult+="&iacute;";
			else if(ch=='\u00f3')
				sResult+="&oacute;";
			else if(ch=='\u00fa')
				sResult+="&uacute;";
			else if(ch=='\u00f1')
				sResult+="&ntilde;";
			else
				sResult+=String.valueOf(ch);
		}
		return sResult;
	}

/**
 * Objetivo: Leer un archivo de propiedades XML
 *
 * Uso:
 *
 *      Properties oProperties = new Properties();
 *      String FILENAME = "Messages.prperties.xml";
 *      ByteArrayOutputStream baos = new ByteArrayOutputStream();
 *      oProperties.putAll(XMLUtil.ReadProperties(CONFIG_DIR + FILENAME));
 *      oProperties.store(baos, null);
 *      System.out.println(baos.toString(XMLUtil.ENCODING));
 *
 * @param sFilename archivo con las propiedades, Incluida la ruta relativa donde se encuentra
 * @return propiedades localizadas en el archivo
 * @throws Exception
 */
	public static Properties ReadProperties(String sFilename) throws Exception {
		Properties oProperties = new Properties();

		// The parser reads the file's bytes, so the encoding of its XML declaration is used.
		Document pDoc = XMLUtil.GetXMLDocumentFromFile(sFilename);
		// A file with no "doc" tag leaves pNode null, and the next line then throws.
		Node pNode = XMLUtil.GetTag(pDoc,"doc");
		NodeList onl = pNode.getChildNodes();

		for (int i=0; i<onl.getLength(); i++) {
			Node oN = onl.item(i);
			if(!oN.getNodeName().startsWith("#")) {
				// Keys are element names and values are their trimmed first-child text. An element
				// without a text child gives "", since Properties rejects a null value.
				String sProperty = (oN.getFirstChild() == null) ? null : oN.getFirstChild().getNodeValue();
				sProperty = (sProperty == null) ? "" : sProperty.trim();
				oProperties.put(oN.getNodeName(), sProperty);
			}
		}
		return oProperties;
	}

	public static Properties ReadPropertiesByTag(String sFilename,String tagParentName,String keyNode) throws Exception {
	Properties oProperties = new Properties();

	Document pDoc = XMLUtil.GetXMLDocumentFromFile(sFilename);
	Node pNode=pDoc;
	StringTokenizer st=new StringTokenizer(tagParentName,"/");

	while(st.hasMoreElements()){
		String sTag=st.nextToken();
		Trace.Debug(sTag);
		pNode = GetTagFirstLevel(pNode,sTag);
		// A missing level along tagParentName gives null, not an empty Properties.
		if(pNode==null)
			return null;
	}
	Node lNodes[]=XMLUtil.GetTags(pNode,keyNode);
	for (int i = 0; i < lNodes.length; i++) {
		Node oN = lNodes[i];
		if (!oN.getNodeName().startsWith("#")) {
			String sProperty = (oN.getFirstChild() == null) ? null : oN.getFirstChild().getNodeValue();
			sProperty = (sProperty == null) ? "" : sProperty.trim();
			// Each value is used as both key and value, so the result acts as a set, and repeated
			// values collapse into one entry.
			oProperties.put(sProperty, sProperty);
		}
	}
	return oProperties;
    }


	protected static TransformerFactory transformerFactory = TransformerFactory.newInstance();

	protected static void serialize (Source source, Writer out)
			throws TransformerException {
		Transformer transformer = null;

		// get a transformer for the factory, remembering it is not MT-Safe, so it
		// needs to be synchronized if we share the factory across threads
		synchronized (transformerFactory)
		{
			// A new Transformer is made on every call, so transformers are never shared between
			// threads; only the factory is.
			transformer = transformerFactory.newTransformer();
		}

		// send the source to the output writer
		transformer.transform (source, new StreamResult (out));
	}

	public static void serialize (Node node, Writer out)
			throws TransformerException {
		// wrap the node in a DOM source, and serialize
		serialize (new DOMSource (node), out);
	}

	public static String XMLToString(org.w3c.dom.Document doc) throws TransformerException{
		StringWriter stw = new StringWriter();
		serialize(doc, stw);
		return stw.toString();
	}
}
