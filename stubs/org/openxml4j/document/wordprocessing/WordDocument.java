/*
 * Replacement of the openxml4j variant the module calls, backed by Apache POI: a Word document
 * (XWPFDocument) opened from a package. It appends paragraphs, tables, pictures, captions and
 * fields to the body, keeps the properties (core, app, custom, cover page item) and the objing
 * item, and reads back comments, commented zones and the text of bound tags.
 */
package org.openxml4j.document.wordprocessing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.common.usermodel.PictureType;
import org.apache.poi.ooxml.POIXMLProperties.CustomProperties;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackagePartName;
import org.apache.poi.openxml4j.opc.PackageRelationship;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.openxml4j.opc.TargetMode;
import org.apache.poi.xwpf.usermodel.XWPFComment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFNum;
import org.apache.poi.xwpf.usermodel.XWPFNumbering;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRelation;
import org.openxml4j.document.wordprocessing.model.table.TableDescription;
import org.openxml4j.exceptions.OpenXML4JException;
import org.openxml4j.opc.Package;
import org.openxml4j.opc.PackageComment;
import org.openxml4j.opc.PackageObjing;
import org.openxml4j.opc.PackagePropertiesApp;
import org.openxml4j.opc.PackagePropertiesCore;
import org.openxml4j.opc.PackagePropertiesCustom;
import org.openxml4j.opc.PackagePropertiesItem;
import org.openxmlformats.schemas.officeDocument.x2006.customProperties.CTProperty;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBody;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFldChar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTNum;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTNumLvl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTP;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSimpleField;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTbl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblGrid;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblLook;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblWidth;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTc;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTText;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STFldCharType;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STJcTable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STTblWidth;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WordDocument {

    static final String W_NS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    static final String HYPERLINK_STYLE = "Lienhypertexte";
    static final String TOC_TITLE_STYLE = "TitreTM";
    private static final String CAPTION_STYLE = "Legende";
    private static final String FIGURE = "Figure";
    private static final String TABLE = "Table";
    private static final String CUSTOM_XML = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml";
    private static final String CUSTOM_XML_PROPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXmlProps";
    private static final String CUSTOM_XML_PROPS_TYPE = "application/vnd.openxmlformats-officedocument.customXmlProperties+xml";
    private static final String COVER_PAGE = "CoverPageProperties";
    private static final Pattern OBJING_XPATH = Pattern
            .compile("/elements/element\\[@objid='([^']*)'\\]/content\\[@alias='([^']*)'\\]");
    /** Pixels (at 96 dpi) and twips in EMU. */
    private static final long EMU_PER_PIXEL = 9525;
    private static final long EMU_PER_TWIP = 635;

    private final Package pkg;
    private final XWPFDocument doc;
    private PackageObjing objing;
    private PackagePropertiesItem item;
    private int lastId;
    private int figureIndex = 1;
    private int tableIndex = 1;

    public WordDocument(Package p) throws OpenXML4JException {
        this.pkg = p;
        try {
            this.doc = new XWPFDocument(p.getOPCPackage());
        } catch (IOException e) {
            throw new OpenXML4JException("Not a Word document: " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------- body

    XWPFParagraph newBodyParagraph() {
        return new XWPFParagraph(this.doc.getDocument().getBody().addNewP(), this.doc);
    }

    BigInteger nextId() {
        return BigInteger.valueOf(++this.lastId);
    }

    /** Bookmark names are letters, digits and underscores, beginning with a letter, 40 at most. */
    static String bookmarkName(String tag) {
        String name = tag.replaceAll("[^\\p{L}\\p{N}_]", "_");
        if (name.isEmpty() || !Character.isLetter(name.charAt(0))) {
            name = "b" + name;
        }
        return name.length() > 40 ? name.substring(0, 40) : name;
    }

    public void appendParagraph(Paragraph paragraph) throws OpenXML4JException {
        paragraph.appendTo(this, null);
    }

    /** Appends the paragraph inside a bookmark named after the tag. */
    public void appendParagraph(Paragraph paragraph, String bookmark) throws OpenXML4JException {
        paragraph.appendTo(this, bookmark);
    }

    public void appendParagraphs(List<Paragraph> paragraphs) throws OpenXML4JException {
        for (Paragraph paragraph : paragraphs) {
            paragraph.appendTo(this, null);
        }
    }

    /** Removes the last paragraph of the body. */
    public void removeLastParagraph() {
        CTBody body = this.doc.getDocument().getBody();
        if (body.sizeOfPArray() > 0) {
            body.removeP(body.sizeOfPArray() - 1);
        }
    }

    /**
     * Adds to the paragraph a link showing text: a target with a URI scheme (file:, http:...) is
     * external, any other names a bookmark of the document (with or without a leading '#').
     */
    public Paragraph appendHyperLink(Paragraph paragraph, String text, String target) throws OpenXML4JException {
        if (target.matches("[A-Za-z][A-Za-z0-9+.-]*:.*")) {
            return appendExternalLink(paragraph, text, target);
        }
        Run run = new Run(text);
        run.anchor = bookmarkName(target.startsWith("#") ? target.substring(1) : target);
        paragraph.addRun(run);
        return paragraph;
    }

    private Paragraph appendExternalLink(Paragraph paragraph, String text, String target) throws OpenXML4JException {
        Run run = new Run(text);
        try {
            run.hyperlinkId = this.doc.getPackagePart()
                    .addExternalRelationship(target, XWPFRelation.HYPERLINK.getRelation()).getId();
        } catch (IllegalArgumentException e) {
            throw new OpenXML4JException("Invalid link target " + target);
        }
        paragraph.addRun(run);
        return paragraph;
    }

    /** A paragraph holding a link to the file, named by its path. */
    public Paragraph createExternalFile(String path) throws OpenXML4JException {
        File file = new File(path);
        String target;
        try {
            target = file.isAbsolute() ? file.toURI().toString()
                    : new URI(null, null, path.replace(File.separatorChar, '/'), null).toASCIIString();
        } catch (Exception e) {
            throw new OpenXML4JException("Invalid file path " + path);
        }
        // a relative path stays a link to a file
        return appendExternalLink(new Paragraph(), path, target);
    }

    public void appendExternalFile(String path) throws OpenXML4JException {
        appendParagraph(createExternalFile(path));
    }

    // ---------------------------------------------------------------- tables

    public void appendTable(TableDescription table) throws OpenXML4JException {
        int nbColumns = 1;
        for (List<List<Paragraph>> row : table.rows) {
            nbColumns = Math.max(nbColumns, row.size());
        }
        long cellWidth = textWidth() / nbColumns;
        CTTbl tbl = this.doc.getDocument().getBody().addNewTbl();
        CTTblPr pr = tbl.addNewTblPr();
        if (table.style != null) {
            pr.addNewTblStyle().setVal(table.style);
        }
        CTTblWidth width = pr.addNewTblW();
        width.setType(STTblWidth.PCT);
        width.setW(BigInteger.valueOf(5000));
        if (table.alignment != ParagraphAlignment.NONE
                && table.alignment != ParagraphAlignment.BOTH) {
            pr.addNewJc().setVal(STJcTable.Enum.forString(table.alignment.name().toLowerCase(Locale.ROOT)));
        }
        boolean firstRow = table.withHeading && !table.reverted;
        boolean firstColumn = table.withHeading && table.reverted;
        CTTblLook look = pr.addNewTblLook();
        look.setFirstRow(firstRow);
        look.setFirstColumn(firstColumn);
        look.setLastRow(false);
        look.setLastColumn(false);
        look.setNoHBand(false);
        look.setNoVBand(true);
        int val = 0x0400 | (firstRow ? 0x0020 : 0) | (firstColumn ? 0x0080 : 0);
        look.setVal(new byte[] { (byte) (val >> 8), (byte) val });
        CTTblGrid grid = tbl.addNewTblGrid();
        for (int i = 0; i < nbColumns; i++) {
            grid.addNewGridCol().setW(BigInteger.valueOf(cellWidth));
        }
        for (int r = 0; r < table.rows.size(); r++) {
            List<List<Paragraph>> row = table.rows.get(r);
            CTRow tr = tbl.addNewTr();
            if (r == 0 && firstRow) {
                tr.addNewTrPr().addNewTblHeader();
            }
            for (int c = 0; c < nbColumns; c++) {
                CTTc tc = tr.addNewTc();
                CTTblWidth tcw = tc.addNewTcPr().addNewTcW();
                tcw.setType(STTblWidth.DXA);
                tcw.setW(BigInteger.valueOf(cellWidth));
                List<Paragraph> cell = c < row.size() ? row.get(c) : null;
                if (cell == null || cell.isEmpty()) {
                    tc.addNewP();
                } else {
                    for (Paragraph paragraph : cell) {
                        paragraph.write(new XWPFParagraph(tc.addNewP(), this.doc), this, null);
                    }
                }
            }
        }
    }

    /** Appends the table and, when the caption is not empty, its numbered caption after it (the module always asks it after). */
    public void appendTable(TableDescription table, String caption, boolean captionAfter) throws OpenXML4JException {
        appendTable(table);
        if (caption != null && caption.length() > 0) {
            appendCaption(TABLE, this.tableIndex++, caption);
        }
    }

    // ---------------------------------------------------------------- pictures, captions, fields

    public boolean isValidePictureExtension(String extension) {
        return pictureType(extension) != null;
    }

    private static PictureType pictureType(String extension) {
        switch (extension == null ? "" : extension.toLowerCase(Locale.ROOT)) {
            case "png":
                return PictureType.PNG;
            case "jpg":
            case "jpeg":
                return PictureType.JPEG;
            case "gif":
                return PictureType.GIF;
            case "bmp":
                return PictureType.BMP;
            case "emf":
                return PictureType.EMF;
            case "wmf":
                return PictureType.WMF;
            case "tif":
            case "tiff":
                return PictureType.TIFF;
            default:
                return null;
        }
    }

    /** Appends the picture file, sized in pixels (its own size when not given), and its caption. */
    public void appendExternalPicture(String path, double width, double height, String caption, String style,
            ParagraphAlignment alignment) throws OpenXML4JException {
        byte[] data;
        try {
            data = Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            throw new OpenXML4JException("Cannot read picture " + path);
        }
        appendPicture(path, data, width, height, caption, style, alignment);
    }

    /** Appends the picture held by the stream, path giving its name and type, and its caption. */
    public void appendInlinePicture(String path, double width, double height, ByteArrayOutputStream os,
            String caption, String style, ParagraphAlignment alignment) throws OpenXML4JException {
        appendPicture(path, os.toByteArray(), width, height, caption, style, alignment);
    }

    private void appendPicture(String path, byte[] data, double width, double height, String caption, String style,
            ParagraphAlignment alignment) throws OpenXML4JException {
        String name = new File(path).getName();
        PictureType type = pictureType(name.substring(name.lastIndexOf('.') + 1));
        if (type == null) {
            throw new OpenXML4JException("Unsupported picture type: " + path);
        }
        if (width <= 0 || height <= 0) {
            width = 400;
            height = 300;
            try {
                java.awt.image.BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
                if (image != null) {
                    width = image.getWidth();
                    height = image.getHeight();
                }
            } catch (IOException e) {
                // the default size is kept
            }
        }
        // A picture wider than the text is scaled down to it, keeping its ratio.
        long cx = Math.round(width * EMU_PER_PIXEL);
        long cy = Math.round(height * EMU_PER_PIXEL);
        long max = textWidth() * EMU_PER_TWIP;
        if (cx > max) {
            cy = cy * max / cx;
            cx = max;
        }
        XWPFParagraph paragraph = newBodyParagraph();
        paragraph.setStyle(style);
        if (alignment.poi != null) {
            paragraph.setAlignment(alignment.poi);
        }
        try {
            paragraph.createRun().addPicture(new ByteArrayInputStream(data), type, name, (int) cx, (int) cy);
            // Each drawing gets its own id.
            paragraph.getCTP().getRArray(0).getDrawingArray(0).getInlineArray(0).getDocPr().setId(nextId().longValue());
        } catch (Exception e) {
            throw new OpenXML4JException("Cannot add picture " + path + ": " + e.getMessage());
        }
        if (caption != null && caption.length() > 0) {
            appendCaption(FIGURE, this.figureIndex++, caption);
        }
    }

    /** "Label n: caption", n being a SEQ field that tables of captions collect. */
    private void appendCaption(String label, int number, String caption) {
        XWPFParagraph paragraph = newBodyParagraph();
        paragraph.setStyle(CAPTION_STYLE);
        paragraph.createRun().setText(label + " ");
        CTSimpleField field = paragraph.getCTP().addNewFldSimple();
        field.setInstr(" SEQ " + label + " \\* ARABIC ");
        field.addNewR().addNewT().setStringValue(Integer.toString(number));
        paragraph.createRun().setText(": " + caption);
    }

    /** Writes a field of the instruction showing the placeholder until Word updates it. */
    void appendField(XWPFParagraph paragraph, String instruction, String placeholder) {
        CTP p = paragraph.getCTP();
        CTFldChar begin = p.addNewR().addNewFldChar();
        begin.setFldCharType(STFldCharType.BEGIN);
        begin.setDirty(true);
        CTText code = p.addNewR().addNewInstrText();
        code.setStringValue(" " + instruction + " ");
        code.setSpace(org.apache.xmlbeans.impl.xb.xmlschema.SpaceAttribute.Space.PRESERVE);
        p.addNewR().addNewFldChar().setFldCharType(STFldCharType.SEPARATE);
        p.addNewR().addNewT().setStringValue(placeholder != null ? placeholder : "");
        p.addNewR().addNewFldChar().setFldCharType(STFldCharType.END);
        this.doc.enforceUpdateFields();
    }

    /**
     * A table of the captions numbered under label (the pictures' captions are numbered under
     * "Figure"), with its title.
     */
    public List<Paragraph> createDefaultTableOfFigures(String label, String title) {
        return List.of(TableOfContents.ofCaptions(title, label));
    }

    /** As createDefaultTableOfFigures; the tables' captions are numbered under "Table". */
    public List<Paragraph> createDefaultTableOfTables(String label, String title) {
        return createDefaultTableOfFigures(label, title);
    }

    // ---------------------------------------------------------------- numbering, page

    /**
     * Makes sure numbering.xml holds the instance numId; a missing one is made as a restart of
     * instance 1, the stylesheet's numbered list.
     */
    void useNumbering(int numId) {
        XWPFNumbering numbering = this.doc.getNumbering();
        BigInteger id = BigInteger.valueOf(numId);
        if (numbering == null || numbering.numExist(id) || numbering.getAbstractNumID(BigInteger.ONE) == null) {
            return;
        }
        CTNum num = CTNum.Factory.newInstance();
        num.setNumId(id);
        num.addNewAbstractNumId().setVal(numbering.getAbstractNumID(BigInteger.ONE));
        for (int level = 0; level < 9; level++) {
            CTNumLvl override = num.addNewLvlOverride();
            override.setIlvl(BigInteger.valueOf(level));
            override.addNewStartOverride().setVal(BigInteger.ONE);
        }
        numbering.addNum(new XWPFNum(num, numbering));
    }

    /** The width between the margins of the body's section, in twips. */
    private long textWidth() {
        long width = 11906;
        long margins = 2 * 1417;
        if (this.doc.getDocument().getBody().isSetSectPr()) {
            Node sectPr = this.doc.getDocument().getBody().getSectPr().getDomNode();
            for (Node n = sectPr.getFirstChild(); n != null; n = n.getNextSibling()) {
                if ("pgSz".equals(n.getLocalName())) {
                    width = twips((Element) n, "w", width);
                } else if ("pgMar".equals(n.getLocalName())) {
                    margins = twips((Element) n, "left", 1417) + twips((Element) n, "right", 1417);
                }
            }
        }
        return Math.max(width - margins, 1440);
    }

    private static long twips(Element element, String attribute, long otherwise) {
        try {
            return Long.parseLong(element.getAttributeNS(W_NS, attribute));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // ---------------------------------------------------------------- properties

    public PackagePropertiesCore getPackagePropertiesCore() {
        return new PackagePropertiesCore(this.doc.getProperties().getCoreProperties().getUnderlyingProperties());
    }

    public PackagePropertiesApp getPackagePropertiesApp() {
        return new PackagePropertiesApp(this.doc.getProperties().getExtendedProperties().getUnderlyingProperties());
    }

    public PackagePropertiesCustom getPackagePropertiesCustom() {
        return new PackagePropertiesCustom(this.doc.getProperties().getCustomProperties());
    }

    public PackagePropertiesItem getPackagePropertiesItem() {
        if (this.item == null) {
            this.item = new PackagePropertiesItem();
        }
        return this.item;
    }

    /** Sets the value of a custom property as a string, adding the property if it is missing. */
    public void updateCustomPropertyValue(String name, String value) {
        CustomProperties custom = this.doc.getProperties().getCustomProperties();
        String text = value != null ? value : "";
        CTProperty old = custom.getProperty(name);
        if (old == null) {
            custom.addProperty(name, text);
        } else {
            CTProperty property = CTProperty.Factory.newInstance();
            property.setFmtid(old.getFmtid());
            property.setPid(old.getPid());
            property.setName(name);
            property.setLpwstr(text);
            old.set(property);
        }
    }

    /**
     * Writes the cover page item; the core, app and custom properties are written with the
     * document.
     */
    public void updateProperties() throws OpenXML4JException {
        Document xml = readCustomXml(COVER_PAGE);
        if (xml == null) {
            xml = newXml();
            Element root = xml.createElementNS(PackagePropertiesItem.NAMESPACE, COVER_PAGE);
            xml.appendChild(root);
            for (String name : getPackagePropertiesItem().getValues().keySet()) {
                root.appendChild(xml.createElementNS(PackagePropertiesItem.NAMESPACE, name));
            }
        }
        for (Map.Entry<String, String> entry : getPackagePropertiesItem().getValues().entrySet()) {
            if (entry.getValue() != null) {
                Element element = null;
                for (Node n = xml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (entry.getKey().equals(n.getLocalName())) {
                        element = (Element) n;
                    }
                }
                if (element == null) {
                    element = (Element) xml.getDocumentElement()
                            .appendChild(xml.createElementNS(PackagePropertiesItem.NAMESPACE, entry.getKey()));
                }
                element.setTextContent(entry.getValue());
            }
        }
        writeCustomXml(COVER_PAGE, PackagePropertiesItem.STORE_ITEM_ID, PackagePropertiesItem.NAMESPACE, xml);
    }

    // ---------------------------------------------------------------- objing item

    /**
     * The objing item. The text a reader sees wins over the item: where a tag bound to a content
     * shows another text than the item (an editor that does not update bound items), the item
     * takes the tag's text.
     */
    public PackageObjing getPackageObjing() throws OpenXML4JException {
        if (this.objing == null) {
            this.objing = new PackageObjing();
            Document xml = readCustomXml(PackageObjing.ROOT);
            if (xml != null) {
                this.objing.read(xml);
            }
            Map<String, String> stored = new HashMap<>();
            for (ObjingElement element : this.objing.getAllElements()) {
                for (String alias : element.getAllAliases()) {
                    stored.put(element.getObjid() + '\n' + alias, element.getTextValue(alias));
                }
            }
            syncBoundTags(this.doc.getDocument().getBody().getDomNode(), stored);
        }
        return this.objing;
    }

    private void syncBoundTags(Node node, Map<String, String> stored) {
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element binding = "sdt".equals(n.getLocalName()) ? child(child((Element) n, "sdtPr"), "dataBinding") : null;
            Matcher m = binding == null ? null : OBJING_XPATH.matcher(binding.getAttributeNS(W_NS, "xpath"));
            if (m != null && m.matches()
                    && PackageObjing.STORE_ITEM_ID.equalsIgnoreCase(binding.getAttributeNS(W_NS, "storeItemID"))) {
                Map<String, Zone> open = new HashMap<>();
                Zone zone = new Zone();
                open.put("", zone);
                collect(child((Element) n, "sdtContent"), open, new HashMap<>());
                String text = zone.text.toString();
                if (!text.equals(stored.get(m.group(1) + '\n' + m.group(2)))) {
                    this.objing.addObjingElement(m.group(1), m.group(2), text);
                }
            } else {
                syncBoundTags(n, stored);
            }
        }
    }

    private static Element child(Element parent, String localName) {
        if (parent != null) {
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (localName.equals(n.getLocalName()) && W_NS.equals(n.getNamespaceURI())) {
                    return (Element) n;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- comments

    public PackageComment getPackageComment() {
        List<Comment> comments = new ArrayList<>();
        XWPFComment[] all = this.doc.getComments();
        if (all != null) {
            for (XWPFComment c : all) {
                try {
                    comments.add(new Comment(Integer.parseInt(c.getId().trim()), c.getAuthor(), c.getText()));
                } catch (NumberFormatException e) {
                    // a comment without a numeric id names no zone
                }
            }
        }
        return new PackageComment(comments);
    }

    /** The text each comment covers, by comment id; paragraphs are joined by line feeds. */
    public Map<String, String> getCommentedZones() {
        Map<String, String> zones = new LinkedHashMap<>();
        collect(this.doc.getDocument().getBody().getDomNode(), new LinkedHashMap<>(), zones);
        return zones;
    }

    /** Text of a zone; a paragraph end becomes a line feed once further text follows. */
    private static final class Zone {
        final StringBuilder text = new StringBuilder();
        boolean lineFeed;

        void append(String s) {
            if (this.lineFeed) {
                this.text.append('\n');
                this.lineFeed = false;
            }
            this.text.append(s);
        }
    }

    private static String commentId(Element e) {
        String id = e.getAttributeNS(W_NS, "id").trim();
        try {
            return Integer.toString(Integer.parseInt(id));
        } catch (NumberFormatException ex) {
            return id;
        }
    }

    /** The text of the node's text children (the body's DOM has no getTextContent). */
    private static String text(Node node) {
        StringBuilder text = new StringBuilder();
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(n.getNodeValue());
            }
        }
        return text.toString();
    }

    /** Walks the nodes in document order, adding their text to the zones open there. */
    private static void collect(Node node, Map<String, Zone> open, Map<String, String> zones) {
        if (node == null) {
            return;
        }
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element) || !W_NS.equals(n.getNamespaceURI())) {
                continue;
            }
            String name = n.getLocalName();
            if ("commentRangeStart".equals(name)) {
                open.put(commentId((Element) n), new Zone());
            } else if ("commentRangeEnd".equals(name)) {
                Zone zone = open.remove(commentId((Element) n));
                if (zone != null) {
                    zones.put(commentId((Element) n), zone.text.toString());
                }
            } else if ("t".equals(name) || "tab".equals(name) || "br".equals(name) || "cr".equals(name)) {
                String s = "t".equals(name) ? text(n) : "tab".equals(name) ? "\t" : "\n";
                for (Zone zone : open.values()) {
                    zone.append(s);
                }
            } else {
                collect(n, open, zones);
                if ("p".equals(name)) {
                    for (Zone zone : open.values()) {
                        zone.lineFeed = zone.lineFeed || zone.text.length() > 0;
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------- custom XML items, saving

    private static Document newXml() throws OpenXML4JException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().newDocument();
        } catch (Exception e) {
            throw new OpenXML4JException(e.getMessage());
        }
    }

    /** The custom XML part whose root element has this local name, null if none. */
    private PackagePart findCustomXml(String root) throws OpenXML4JException {
        try {
            PackagePart main = this.doc.getPackagePart();
            for (PackageRelationship rel : main.getRelationshipsByType(CUSTOM_XML)) {
                PackagePart part = main.getRelatedPart(rel);
                if (part != null && root.equals(parse(part).getDocumentElement().getLocalName())) {
                    return part;
                }
            }
            return null;
        } catch (Exception e) {
            throw new OpenXML4JException("Cannot read custom XML: " + e.getMessage());
        }
    }

    private static Document parse(PackagePart part) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        try (InputStream in = part.getInputStream()) {
            return factory.newDocumentBuilder().parse(in);
        }
    }

    private Document readCustomXml(String root) throws OpenXML4JException {
        PackagePart part = findCustomXml(root);
        try {
            return part == null ? null : parse(part);
        } catch (Exception e) {
            throw new OpenXML4JException("Cannot read custom XML: " + e.getMessage());
        }
    }

    /** Writes the custom XML part of this root, making it with its item properties if missing. */
    private void writeCustomXml(String root, String storeItemId, String schema, Document xml)
            throws OpenXML4JException {
        PackagePart part = findCustomXml(root);
        try {
            if (part == null) {
                OPCPackage opc = this.pkg.getOPCPackage();
                int n = 1;
                while (opc.containPart(PackagingURIHelper.createPartName("/customXml/item" + n + ".xml"))) {
                    n++;
                }
                PackagePartName name = PackagingURIHelper.createPartName("/customXml/item" + n + ".xml");
                PackagePartName propsName = PackagingURIHelper.createPartName("/customXml/itemProps" + n + ".xml");
                part = opc.createPart(name, "application/xml");
                PackagePart main = this.doc.getPackagePart();
                main.addRelationship(PackagingURIHelper.relativizeURI(main.getPartName().getURI(), name.getURI()),
                        TargetMode.INTERNAL, CUSTOM_XML);
                PackagePart props = opc.createPart(propsName, CUSTOM_XML_PROPS_TYPE);
                part.addRelationship(PackagingURIHelper.relativizeURI(name.getURI(), propsName.getURI()),
                        TargetMode.INTERNAL, CUSTOM_XML_PROPS);
                String refs = schema == null ? "<ds:schemaRefs/>"
                        : "<ds:schemaRefs><ds:schemaRef ds:uri=\"" + schema + "\"/></ds:schemaRefs>";
                try (OutputStream out = props.getOutputStream()) {
                    out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>"
                            + "<ds:datastoreItem ds:itemID=\"" + storeItemId
                            + "\" xmlns:ds=\"http://schemas.openxmlformats.org/officeDocument/2006/customXml\">" + refs
                            + "</ds:datastoreItem>").getBytes("UTF-8"));
                }
            }
            try (OutputStream out = part.getOutputStream()) {
                TransformerFactory.newInstance().newTransformer().transform(new DOMSource(xml), new StreamResult(out));
            }
        } catch (Exception e) {
            throw new OpenXML4JException("Cannot write custom XML: " + e.getMessage());
        }
    }

    /** The module calls this only on packages it opened with READ, whose file stays as it is. */
    public void save() throws IOException {
    }

    /** Writes the objing item, then the whole document to path. */
    public void save(String path) throws IOException, OpenXML4JException {
        if (this.objing != null && (!this.objing.getAllElements().isEmpty() || findCustomXml(PackageObjing.ROOT) != null)) {
            Document xml = newXml();
            this.objing.write(xml);
            writeCustomXml(PackageObjing.ROOT, PackageObjing.STORE_ITEM_ID, null, xml);
        }
        try (OutputStream out = new FileOutputStream(path)) {
            this.doc.write(out);
        }
    }
}
