package sfs2x.client.entities.variables;

/**
 * Stand-in for the SmartFox client user variable.
 */
public class UserVariable extends Variable {
    public UserVariable(String name, int type, Object value) {
        super(name, type, value);
    }
}
