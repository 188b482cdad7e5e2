/*
 * Keeps a user function's signature and expression as two immutable strings, built by
 * XmlDataFile.getFunctions from the matching attributes.
 */
package velvazo.helloworld;

/**
 * A user-defined function: the signature names it and its parameters, e.g. "f(a,b)", and the
 * expression computes it from them, e.g. "a×b+1".
 */
public final class FunctionEntry {
    private final String signature;
    private final String expression;

    public FunctionEntry(String signature, String expression) {
        this.signature = signature;
        this.expression = expression;
    }

    public String getSignature() {
        return signature;
    }

    public String getExpression() {
        return expression;
    }
}
