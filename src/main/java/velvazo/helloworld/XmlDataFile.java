/*
 * Reads a user data file with the JDK DOM parser. load parses folder/fileName into document, and
 * the readers collect every element with a given tag at any depth, mapping its attributes onto
 * Constant or FunctionEntry. document is the state shared between calls. getFunctions reloads it
 * itself, while readConstants uses whatever the last load left, so reading constants without a
 * load yields an empty array.
 */
package velvazo.helloworld;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * One XML data file, folder/fileName, holding the user's constants or functions:
 * <pre>
 * &lt;constants&gt;&lt;constant name="Ratio" symbol="k" value="2.5" unit="" formula=""/&gt;&lt;/constants&gt;
 * &lt;functions&gt;&lt;function signature="f(a,b)" expression="a×b+1"/&gt;&lt;/functions&gt;
 * </pre>
 * A file that does not exist holds nothing yet, and reads as an empty array or list.
 */
public final class XmlDataFile {
    private final File file;
    private Document document;

    public XmlDataFile(String folder, String fileName) {
        this.file = new File(folder, fileName);
    }

    /**
     * Reads the file; readConstants then takes what it read.
     */
    public void load() {
        // Cleared first so that a file deleted since the previous load reads as empty, not as
        // stale elements. A failed parse also leaves it null.
        document = null;
        if (file.exists()) {
            try {
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            } catch (Exception e) {
                // Wraps any parser or I/O failure in one unchecked exception that names the file.
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    /**
     * The constants of the file that load read.
     */
    public Constant[] readConstants() {
        List<Element> elements = elements("constant");
        Constant[] constants = new Constant[elements.size()];
        for (int i = 0; i < constants.length; i++) {
            Element e = elements.get(i);
            // An absent or non-numeric value attribute makes Double.parseDouble throw
            // NumberFormatException. getAttribute gives absent text attributes as empty strings.
            constants[i] = new Constant(e.getAttribute("name"), e.getAttribute("symbol"),
                    Double.parseDouble(e.getAttribute("value")), e.getAttribute("unit"), e.getAttribute("formula"));
        }
        return constants;
    }

    /**
     * Reads the file and returns its functions.
     */
    public List<FunctionEntry> getFunctions() {
        load();
        List<FunctionEntry> functions = new ArrayList<FunctionEntry>();
        for (Element e : elements("function")) {
            functions.add(new FunctionEntry(e.getAttribute("signature"), e.getAttribute("expression")));
        }
        return functions;
    }

    private List<Element> elements(String tag) {
        List<Element> elements = new ArrayList<Element>();
        if (document != null) {
            NodeList nodes = document.getElementsByTagName(tag);
            for (int i = 0; i < nodes.getLength(); i++) {
                // getElementsByTagName returns only elements, so the cast holds. The list keeps
                // document order.
                elements.add((Element) nodes.item(i));
            }
        }
        return elements;
    }
}
