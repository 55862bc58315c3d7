package sfs2x.client.entities.variables;

/**
 * Stand-in for the SmartFox client variable: a name, a type id (0 null, 1 bool, 2 int, 3 double,
 * 4 string, 5 object, 6 array) and a value. The stand-in server has no private or persistent
 * variables.
 */
public class Variable {
    private final String name;
    private final int type;
    private final Object value;

    public Variable(String name, int type, Object value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public String getName() { return name; }

    public int getType() { return type; }

    public Boolean getBoolValue() { return (Boolean) value; }

    public Integer getIntValue() { return (Integer) value; }

    public Double getDoubleValue() { return (Double) value; }

    public String getStringValue() { return (String) value; }

    public boolean isPrivate() { return false; }

    public boolean isPersistent() { return false; }
}
