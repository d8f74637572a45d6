/*
 * Replaces the bank's web server for tests (a stand-in, not the real server): the replies, built
 * from the data files in stubs/server/data (content.xml, rates.xml, property.xml, db/wlb-V).
 * Start command: see BankServer (java -cp /tmp/bank com.telvolia.android.server.BankServer 8080).
 */
package com.telvolia.android.server;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Replies as the app's parsers read them: XML with a root other than "error" on success, or
 * {@code <error code en cn sc/>}. Text is written as it is, with a raw '&' and no entities,
 * because the app turns every '&' into "&amp;" before it parses.
 */
class BankData {

    private static final Pattern DB_FILE = Pattern.compile("wlb-(\\d+)");

    private final File dataDir;
    private final Element content;
    private final Element rates;
    private final Element property;
    private final AtomicInteger valuations = new AtomicInteger();
    private volatile String appVersion;
    private volatile boolean appMessages = true;
    private volatile String tutorialVersion;

    BankData(File dataDir) {
        this.dataDir = dataDir;
        this.content = load("content.xml");
        this.rates = load("rates.xml");
        this.property = load("property.xml");
        this.appVersion = child(content, "appVersion").getAttribute("version");
        this.tutorialVersion = child(content, "tutorial").getAttribute("version");
    }

    private Element load(String name) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document document = factory.newDocumentBuilder().parse(new File(dataDir, name));
            return document.getDocumentElement();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read server data " + new File(dataDir, name), e);
        }
    }

    void setAppVersion(String version) {
        this.appVersion = version;
    }

    void setAppMessages(boolean messages) {
        this.appMessages = messages;
    }

    void setTutorialVersion(String version) {
        this.tutorialVersion = version;
    }

    /** en; cn and tc are Traditional Chinese ("tc" in the data files); sc. Anything else is en. */
    static String lang(String lang) {
        if (lang != null) {
            String value = lang.trim().toLowerCase();
            if (value.equals("cn") || value.equals("tc")) {
                return "tc";
            }
            if (value.equals("sc")) {
                return "sc";
            }
        }
        return "en";
    }

    String error(String name) {
        for (Element error : children(child(content, "errors"), "error")) {
            if (error.getAttribute("name").equals(name)) {
                return new StringBuilder("<error").append(attr("code", error.getAttribute("code")))
                        .append(attr("en", error.getAttribute("en"))).append(attr("cn", error.getAttribute("tc")))
                        .append(attr("sc", error.getAttribute("sc"))).append("/>").toString();
            }
        }
        throw new IllegalArgumentException(name);
    }

    // ------------------------------------------------------------------ versions, tutorial, alert

    /** A: status 1 with the newest database's version and url when the app's version is older. */
    String checkVersion(String version, String base, boolean zipped) {
        if (version == null || version.trim().isEmpty()) {
            return error("missing");
        }
        double current;
        try {
            current = Double.parseDouble(version.trim());
        } catch (NumberFormatException e) {
            return error("invalid");
        }
        int latest = latestDatabase();
        StringBuilder xml = new StringBuilder("<response><wlb><checkVersion>");
        if (latest > current) {
            xml.append(element("status", "1")).append(element("version", String.valueOf(latest)))
                    .append(element("url", base + "db/wlb-" + latest + (zipped ? ".zip" : "")));
        } else {
            xml.append(element("status", "0")).append(element("version", String.valueOf(latest)));
        }
        return xml.append("</checkVersion></wlb></response>").toString();
    }

    private int latestDatabase() {
        int latest = 0;
        String[] names = new File(dataDir, "db").list();
        for (String name : names == null ? new String[0] : names) {
            Matcher matcher = DB_FILE.matcher(name);
            if (matcher.matches()) {
                latest = Math.max(latest, Integer.parseInt(matcher.group(1)));
            }
        }
        return latest;
    }

    /** B. */
    String appVersion(String base) {
        Element app = child(content, "appVersion");
        return "<response><wlb><VersionChecking>" + element("version", appVersion) + (appMessages
                ? element("messageTC", app.getAttribute("tc")) + element("messageSC", app.getAttribute("sc"))
                + element("messageEN", app.getAttribute("en")) : "") + element("url", base + app.getAttribute("url"))
                + "</VersionChecking></wlb></response>";
    }

    /** I: version on the root and first on info; imageUrl follows lang. */
    String tutorial(String base, String lang) {
        Element tutorial = child(content, "tutorial");
        String version = tutorialVersion;
        return "<tutorial" + attr("version", version) + "><info" + attr("version", version) + ">"
                + element("imageUrl", base + "tutorial/" + lang + ".zip")
                + element("imageUrlEn", base + "tutorial/en.zip") + element("imageUrlSc", base + "tutorial/sc.zip")
                + element("imageUrlTc", base + "tutorial/tc.zip")
                + element("imageSize", tutorial.getAttribute("pages"))
                + element("swtich", tutorial.getAttribute("switch")) + "</info></tutorial>";
    }

    /** J: the page colour for tutorial/{en,sc,tc}.zip, null for another name. */
    String tutorialColour(String lang) {
        return lang.equals("en") || lang.equals("sc") || lang.equals("tc")
                ? child(content, "tutorial").getAttribute(lang) : null;
    }

    int tutorialPages() {
        return Integer.parseInt(child(content, "tutorial").getAttribute("pages"));
    }

    /** K. */
    String alertNotice(String base) {
        Element alert = child(content, "alert");
        StringBuilder xml = new StringBuilder("<alertNotice").append(attr("alertVersion", alert.getAttribute("version")))
                .append("><info>");
        for (String lang : new String[] { "En", "Sc", "Tc" }) {
            xml.append(element("alertImageUrl" + lang, base + "alert/" + lang.toUpperCase() + ".zip"));
        }
        xml.append(element("alertImageSize", alert.getAttribute("pages")))
                .append(element("alertNnumber", alert.getAttribute("times")));
        for (String lang : new String[] { "EN", "SC", "TC" }) {
            StringBuilder press = new StringBuilder();
            for (String target : alert.getAttribute("press" + lang).split(";")) {
                press.append(press.length() > 0 ? ";" : "").append(target.equals("0") ? "0" : base + target);
            }
            xml.append(element("imagePressUrl" + lang, press.toString()));
        }
        return xml.append("</info></alertNotice>").toString();
    }

    /** L: the page colour for alert/{EN,SC,TC}.zip, null for another name. */
    String alertColour(String lang) {
        return lang.equals("EN") || lang.equals("SC") || lang.equals("TC")
                ? child(content, "alert").getAttribute(lang) : null;
    }

    int alertPages() {
        return Integer.parseInt(child(content, "alert").getAttribute("pages"));
    }

    /** M. */
    String mobileBanking() {
        return "<config><info>" + element("menu", child(content, "mobileBanking").getAttribute("menu"))
                + "</info></config>";
    }

    // ------------------------------------------------------------------ api.do

    String api(Map<String, String> params, String lang) {
        String funcid = params.get("funcid");
        if (funcid == null || funcid.isEmpty()) {
            return error("missing");
        }
        switch (funcid.trim()) {
        case "5":
            return interestRates(params.get("ccy"));
        case "6":
            return exchangeRates(lang);
        case "7":
            if (params.containsKey("ff_AreaCode")) {
                return valuation(params.get("ff_AreaCode"), lang);
            } else if (params.containsKey("district")) {
                return estates(params.get("district"), lang);
            } else if (params.containsKey("estphase")) {
                return blocksOrFloors(params.get("estphase"), lang);
            } else if (params.containsKey("block")) {
                return floorsOfBlock(params.get("block"));
            }
            return error("missing");
        default:
            return error("function");
        }
    }

    /** G: notes (B) and T/T (T); a currency is in a list only when it has that list's prices. */
    private String exchangeRates(String lang) {
        Element exchange = child(rates, "exchange");
        StringBuilder notes = new StringBuilder("<B").append(attr("time", exchange.getAttribute("notesTime"))).append(">");
        StringBuilder tt = new StringBuilder("<T").append(attr("time", exchange.getAttribute("ttTime"))).append(">");
        for (Element ccy : children(exchange, "ccy")) {
            if (ccy.hasAttribute("notesBuy")) {
                notes.append(rate(ccy, lang, "notes"));
            }
            if (ccy.hasAttribute("ttBuy")) {
                tt.append(rate(ccy, lang, "tt"));
            }
        }
        return "<ExchangeRate>" + notes + "</B>" + tt + "</T></ExchangeRate>";
    }

    private static String rate(Element ccy, String lang, String kind) {
        return "<Ccy" + attr("code", ccy.getAttribute("code")) + attr("name", ccy.getAttribute(lang))
                + attr("buy", ccy.getAttribute(kind + "Buy")) + attr("sell", ccy.getAttribute(kind + "Sell")) + "/>";
    }

    /** H: savings (SAV) and fixed terms, each with its tiers. */
    private String interestRates(String ccy) {
        if (ccy == null || ccy.trim().isEmpty()) {
            return error("missing");
        }
        for (Element interest : children(rates, "interest")) {
            if (interest.getAttribute("ccy").equalsIgnoreCase(ccy.trim())) {
                StringBuilder xml = new StringBuilder("<InterestRate").append(attr("code", interest.getAttribute("ccy")))
                        .append(attr("time", interest.getAttribute("time"))).append(">");
                for (Element term : children(interest, "term")) {
                    xml.append("<Term").append(attr("code", term.getAttribute("code"))).append(">");
                    String[] tiers = term.getAttribute("rates").trim().split("\\s+");
                    for (int i = 0; i < tiers.length; i++) {
                        xml.append("<Tier").append(attr("num", String.valueOf(i + 1))).append(attr("rate", tiers[i]))
                                .append("/>");
                    }
                    xml.append("</Term>");
                }
                return xml.append("</InterestRate>").toString();
            }
        }
        return error("unknown");
    }

    /** C: estates with blocks or streets as estphaseNode, single-block estates as singleBlgNode. */
    private String estates(String districtKey, String lang) {
        Element district = find(property, "district", "key", districtKey);
        if (district == null) {
            return error("unknown");
        }
        StringBuilder xml = new StringBuilder("<estateList>");
        for (Element estate : children(district, "estate")) {
            xml.append(estate.hasAttribute("floors") ? "<singleBlgNode" : "<estphaseNode")
                    .append(attr("code", estate.getAttribute("code"))).append(attr("desc", estate.getAttribute(lang)))
                    .append("/>");
        }
        return xml.append("</estateList>").toString();
    }

    /** D: blockList, streetList, or for a single-block estate its floors and units. */
    private String blocksOrFloors(String estateCode, String lang) {
        Element estate = find(property, "estate", "code", estateCode);
        if (estate == null) {
            return error("unknown");
        }
        if (estate.hasAttribute("floors")) {
            return floors(estate);
        }
        List<Element> streets = children(estate, "street");
        String root = streets.isEmpty() ? "blockList" : "streetList";
        StringBuilder xml = new StringBuilder("<").append(root).append(">");
        for (Element item : streets.isEmpty() ? children(estate, "block") : streets) {
            xml.append("<").append(item.getTagName()).append(attr("code", item.getAttribute("code")))
                    .append(attr("desc", item.getAttribute(lang))).append("/>");
        }
        return xml.append("</").append(root).append(">").toString();
    }

    /** E. */
    private String floorsOfBlock(String blockCode) {
        Element block = find(property, "block", "code", blockCode);
        return block == null ? error("unknown") : floors(block);
    }

    private static String floors(Element building) {
        int[] range = floorRange(building);
        StringBuilder xml = new StringBuilder("<floorList>");
        for (int floor = range[0]; floor <= range[1]; floor++) {
            xml.append("<floor").append(attr("code", String.format("%03d", floor))).append(">");
            for (String[] unit : units(building)) {
                xml.append("<unit").append(attr("code", unit[0])).append("/>");
            }
            xml.append("</floor>");
        }
        return xml.append("</floorList>").toString();
    }

    /**
     * F: the area code is a street code + "0000000", or a block (or single-block estate) code + a
     * 3-digit floor + the unit code. The value is the saleable area times the stored price per
     * square foot, 0.5% more for each floor above the first, rounded to HK$1,000.
     */
    private String valuation(String areaCode, String lang) {
        if (areaCode == null || areaCode.isEmpty()) {
            return error("missing");
        }
        Element street = null;
        for (Element candidate : all(property, "street")) {
            if (areaCode.equals(candidate.getAttribute("code") + "0000000")) {
                street = candidate;
            }
        }
        if (street != null) {
            Element estate = (Element) street.getParentNode();
            int saleable = Integer.parseInt(street.getAttribute("saleable"));
            long value = Math.round(saleable * Double.parseDouble(street.getAttribute("psf")) / 1000) * 1000;
            return valuationReply(street, street.getAttribute("gross"), saleable, value, lang, new String[] {
                    street.getAttribute("en") + ", " + estate.getAttribute("en") + ", " + district(street).getAttribute("en"),
                    district(street).getAttribute("tc") + estate.getAttribute("tc") + street.getAttribute("tc"),
                    district(street).getAttribute("sc") + estate.getAttribute("sc") + street.getAttribute("sc") });
        }
        List<Element> buildings = all(property, "block");
        for (Element estate : all(property, "estate")) {
            if (estate.hasAttribute("floors")) {
                buildings.add(estate);
            }
        }
        for (Element building : buildings) {
            String code = building.getAttribute("code");
            if (!areaCode.startsWith(code) || areaCode.length() != code.length() + 5) {
                continue;
            }
            String floorCode = areaCode.substring(code.length(), code.length() + 3);
            String unitCode = areaCode.substring(code.length() + 3);
            int[] range = floorRange(building);
            int floor;
            try {
                floor = Integer.parseInt(floorCode);
            } catch (NumberFormatException e) {
                return error("unknown");
            }
            for (String[] unit : units(building)) {
                if (unit[0].equals(unitCode) && floor >= range[0] && floor <= range[1]) {
                    int saleable = Integer.parseInt(unit[2]);
                    double price = saleable * Double.parseDouble(building.getAttribute("psf")) * (1 + 0.005 * (floor - 1));
                    long value = Math.round(price / 1000) * 1000;
                    return valuationReply(building, unit[1], saleable, value, lang, flatDesc(building, floor, unitCode));
                }
            }
            return error("unknown");
        }
        return error("unknown");
    }

    private String valuationReply(Element building, String gross, int saleable, long value, String lang, String[] desc) {
        Element valuation = child(content, "valuation");
        String remarks = valuation.getAttribute(lang.equals("en") ? "remarksEn" : lang.equals("tc") ? "remarksTc" : "remarksSc");
        String now = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
        String refNum = "VAL" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                + String.format("%04d", valuations.incrementAndGet());
        return "<valuation" + attr("refNum", refNum) + attr("enDesc", desc[0]) + attr("cnDesc", desc[1])
                + attr("scDesc", desc[2]) + attr("grossArea", gross) + attr("saleableArea", String.valueOf(saleable))
                + attr("marketValue", String.format(Locale.US, "%,d", value))
                + attr("priceSqFtStr", String.format(Locale.US, "%,d", Math.round((double) value / saleable)))
                + attr("opDate", building.getAttribute("opDate")) + attr("remarks", remarks) + attr("dateTime", now) + "/>";
    }

    /** "Flat 02, 8/F, Tower 1, Estate, District" and the Chinese "District Estate Tower 8樓02室". */
    private static String[] flatDesc(Element building, int floor, String unit) {
        Element estate = building.getTagName().equals("block") ? (Element) building.getParentNode() : building;
        Element district = district(building);
        String en = "Flat " + unit + ", " + floor + "/F, "
                + (estate == building ? "" : building.getAttribute("en") + ", ")
                + estate.getAttribute("en") + ", " + district.getAttribute("en");
        String[] desc = { en, "", "" };
        for (int i = 1; i <= 2; i++) {
            String lang = i == 1 ? "tc" : "sc";
            desc[i] = district.getAttribute(lang) + estate.getAttribute(lang)
                    + (estate == building ? "" : building.getAttribute(lang))
                    + floor + (i == 1 ? "樓" : "楼") + unit + "室";
        }
        return desc;
    }

    private static Element district(Element node) {
        Node parent = node;
        while (!((Element) parent).getTagName().equals("district")) {
            parent = parent.getParentNode();
        }
        return (Element) parent;
    }

    private static int[] floorRange(Element building) {
        String[] range = building.getAttribute("floors").split("-");
        return new int[] { Integer.parseInt(range[0]), Integer.parseInt(range[1]) };
    }

    /** Each "code:gross:saleable". */
    private static List<String[]> units(Element building) {
        List<String[]> units = new ArrayList<String[]>();
        for (String unit : building.getAttribute("units").trim().split("\\s+")) {
            units.add(unit.split(":"));
        }
        return units;
    }

    // ------------------------------------------------------------------ DOM and XML helpers

    private static Element child(Element parent, String name) {
        List<Element> list = children(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<Element>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && ((Element) node).getTagName().equals(name)) {
                list.add((Element) node);
            }
        }
        return list;
    }

    private static List<Element> all(Element root, String name) {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = root.getElementsByTagName(name);
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add((Element) nodes.item(i));
        }
        return list;
    }

    private static Element find(Element root, String name, String attribute, String value) {
        if (value == null) {
            return null;
        }
        for (Element element : all(root, name)) {
            if (element.getAttribute(attribute).equals(value)) {
                return element;
            }
        }
        return null;
    }

    /** Values come from the data files and the server, never from request parameters. */
    private static String attr(String name, String value) {
        return " " + name + "=\"" + value + "\"";
    }

    private static String element(String name, String text) {
        return "<" + name + ">" + text + "</" + name + ">";
    }
}
