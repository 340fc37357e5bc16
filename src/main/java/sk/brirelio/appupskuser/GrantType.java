/*
 * Two grant kinds, each carrying a string that toString returns and an int kept in a field.
 */
package sk.brirelio.appupskuser;

/**
 * Enum pre urcenie typu pristupu k API
 */
public enum GrantType
{
    PASSWORD("password", 1),
    TOKEN("token",2);

    private String stringValue;
    private int intValue;
    private GrantType(String toString, int value)
    {
        stringValue = toString;
        intValue = value;
    }

    public String toString()
    {
        return stringValue;
    }
}
