/*
 * Holds one constant as an immutable record. XmlDataFile.readConstants builds these from XML
 * attributes, and the tests read the fields directly.
 */
package velvazo.helloworld;

/**
 * A named constant: its display name, the symbol used in expressions, its value, and the unit and
 * formula shown beside it (HTML markup such as sup and sub allowed).
 */
public final class Constant {
    public final String name;
    public final String symbol;
    /**
     * Parsed with Double.parseDouble when read from XML. unit and formula may be empty strings.
     */
    public final double value;
    public final String unit;
    public final String formula;

    public Constant(String name, String symbol, double value, String unit, String formula) {
        this.name = name;
        this.symbol = symbol;
        this.value = value;
        this.unit = unit;
        this.formula = formula;
    }
}
