/*
 * Fixes the order of the built-in function names, and that order is the index shared with the
 * function_desc strings and FunctionDesc.index.
 */
package velvazo.helloworld;

/**
 * Names of the built-in functions that Calculator.applyFunction computes. The position of each name
 * is also its index into the function_desc string array.
 */
public final class BuiltinFunctions {
    /**
     * Holds 46 names, as many as function_desc has. Inserting or reordering an entry shifts every
     * later index away from its description.
     */
    public static final String[] names = {
            "abs", "acos", "acosr", "asin", "asinr", "atan", "atanr", "atan2", "cbrt", "ceil",
            "cos", "cosr", "cosh", "cot", "cotr", "csc", "cscr", "exp", "expm1", "floor",
            "hypot", "IEEEremainder", "ln", "lg", "log", "log2", "log1p", "max", "min", "pow",
            "quo", "random", "rem", "round", "signum", "sec", "secr", "sin", "sinr", "sinh",
            "sqrt", "tan", "tanr", "tanh", "toDegrees", "toRadians"};
}
