/*
 * Holds one built-in function's reference text as an immutable record. The tests check that its
 * name and description equal the entries at index in BuiltinFunctions.names and function_desc.
 */
package velvazo.helloworld;

/**
 * Reference text of one built-in function. index points into the function_desc string array.
 */
public final class FunctionDesc {
    public final int index;
    public final String name;
    public final String syntax;
    public final String description;
    public final String example;
    public final String remark;

    public FunctionDesc(int index, String name, String syntax, String description, String example, String remark) {
        this.index = index;
        this.name = name;
        this.syntax = syntax;
        this.description = description;
        this.example = example;
        this.remark = remark;
    }
}
