/*
 * Covers the XMLUtil DOM helpers: parsing text and files, and building a document from
 * slash-separated paths. It also covers finding tags by path, by name and by depth, and reading
 * flat Properties from UTF-8 files and from files declared ISO-8859-1. The shared XML puts b
 * elements at two depths, so the first-match, first-level and recursive lookups give different
 * answers.
 */
package com.welveto.wt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Properties;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLUtilTest {
    /**
     * b appears twice under a, the second holding c, and once directly under doc.
     */
    private static final String XML = "<doc><a><b>1</b><b>2<c>x</c></b></a><b>3</b></doc>";

    /**
     * The file is written to a temporary location that is deleted when the JVM exits.
     */
    private static File file(String text) throws Exception {
        File file = File.createTempFile("xml", ".xml");
        file.deleteOnExit();
        FileUtil.WriteFile(file.getPath(), text);
        return file;
    }

    @Test
    public void parsesTextAndFiles() throws Exception {
        assertEquals("doc", XMLUtil.GetXMLDocument(XML).getDocumentElement().getNodeName());
        File file = file(XML);
        // The two-argument form takes a folder and a file name separately.
        assertEquals("doc", XMLUtil.GetXMLDocument(file.getParent(), file.getName()).getDocumentElement().getNodeName());
        assertEquals("doc", XMLUtil.GetXMLDocumentFromFile(file.getPath()).getDocumentElement().getNodeName());
        try {
            XMLUtil.GetXMLDocumentFromFile(file.getPath() + ".none");
            fail();
        } catch (UtilException e) {
            // A missing file is reported as a UtilException that names the path.
            assertTrue(e.getMessage().contains(".none was not found"));
        }
        try {
            // Unclosed markup also surfaces as a UtilException.
            XMLUtil.GetXMLDocument("<doc>");
            fail();
        } catch (UtilException e) {
            assertTrue(e.getMessage().startsWith("Error al crear el documento de XML"));
        }
    }

    @Test
    public void buildsByPathAndWritesText() throws Exception {
        Document doc = XMLUtil.GetXMLDocument();
        Node root = XMLUtil.AddNode(doc, doc, "r");
        Node b = XMLUtil.AddNode(doc, root, "a/b");
        // AddNode reuses elements that already exist along the path, so the second call returns
        // the same b instead of adding a sibling.
        assertEquals(b, XMLUtil.AddNode(doc, root, "a/b"));
        // A null value gives an empty element, written as <t/>.
        XMLUtil.AddTextNode(doc, b, "t", null);
        // u goes under the existing a, and the & is escaped when the document is written.
        XMLUtil.AddTextNode(doc, root, "a/u", "v&w");
        XMLUtil.AddAttribute(doc, b, "k", "1");
        assertEquals("1", ((Element) root.getFirstChild()).getAttribute("k"));
        // endsWith skips the XML declaration written before the root.
        assertTrue(XMLUtil.XMLToString(doc).endsWith("<r><a k=\"1\"><b><t/></b><u>v&amp;w</u></a></r>"));
    }

    @Test
    public void findsTagsByPathAndName() throws Exception {
        Document doc = XMLUtil.GetXMLDocument(XML);
        Node root = doc.getDocumentElement();
        // The index is zero-based: b[1] is the second b under a, the one holding c.
        assertEquals("x", XMLUtil.FindTag(root, "a/b[1]/c").getTextContent());
        // A path with a missing step gives null.
        assertNull(XMLUtil.FindTag(root, "a/z"));
        // GetTagValue takes the first b in document order, the one inside a (1);
        // GetTagValueFirstLevel looks only at direct children and finds 3.
        assertEquals("1", XMLUtil.GetTagValue(root, "b"));
        assertEquals("3", XMLUtil.GetTagValueFirstLevel(root, "b"));
        Node empty = XMLUtil.GetXMLDocument("<doc><e/></doc>").getDocumentElement();
        // An element with no text gives "" from both lookups.
        assertEquals("", XMLUtil.GetTagValue(empty, "e"));
        assertEquals("", XMLUtil.GetTagValueFirstLevel(empty, "e"));
        // GetTags counts only direct children (1), while GetTagsR counts every b at any depth (3).
        assertEquals(1, XMLUtil.GetTags(root, "b").length);
        assertEquals(3, XMLUtil.GetTagsR(root, "b").length);
        ArrayList found = new ArrayList();
        // This overload appends matches to the caller's list instead of returning an array.
        XMLUtil.GetTagsR(root, "c", found);
        assertEquals(1, found.size());
    }

    @Test
    public void readsPropertiesFromXml() throws Exception {
        // Each child of the root becomes a property, with surrounding spaces trimmed.
        Properties properties = XMLUtil.ReadProperties(file("<doc><name> Ana </name><b>3</b></doc>").getPath());
        assertEquals("Ana", properties.getProperty("name"));
        assertEquals("3", properties.getProperty("b"));
        File latin = File.createTempFile("xml", ".xml");
        latin.deleteOnExit();
        // The bytes are encoded in ISO-8859-1 to match the declaration, so the é only reads back
        // correctly if that encoding is honoured.
        Files.write(latin.toPath(), "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><doc><name>José</name><e/><n><x>1</x></n></doc>"
                .getBytes("ISO-8859-1"));
        properties = XMLUtil.ReadProperties(latin.getPath());
        assertEquals("José", properties.getProperty("name"));
        assertEquals("", properties.getProperty("e"));
        // An element holding only child elements gives an empty value.
        assertEquals("", properties.getProperty("n"));
        File list = file("<doc><items><i> x </i><i>y</i><i>x</i><i/></items></doc>");
        // Each i under doc/items becomes a property keyed and valued by its trimmed text. The two
        // x entries collapse into one and the empty i adds a third key, so the size is 3.
        Properties set = XMLUtil.ReadPropertiesByTag(list.getPath(), "doc/items", "i");
        assertEquals(3, set.size());
        assertEquals("x", set.getProperty("x"));
        // A path that finds nothing gives null rather than empty Properties.
        assertNull(XMLUtil.ReadPropertiesByTag(list.getPath(), "doc/none", "i"));
    }
}
