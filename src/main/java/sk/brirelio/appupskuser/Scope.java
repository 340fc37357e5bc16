/*
 * Two scopes, each pairing a string label, which toString returns in place of the constant name,
 * with an int code.
 */
package sk.brirelio.appupskuser;

public enum Scope {
    CLIENT ("holder", 1),
    MERCHANT ("merchant", 2);

    private String stringValue;
    private int intValue;

    Scope (String toString, int value) {
        stringValue = toString;
        intValue = value;
    }

    @Override
    public String toString() {
        return stringValue;
    }
}
