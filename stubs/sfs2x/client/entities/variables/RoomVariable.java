package sfs2x.client.entities.variables;

/**
 * Stand-in for the SmartFox client room variable.
 */
public class RoomVariable extends Variable {
    public RoomVariable(String name, int type, Object value) {
        super(name, type, value);
    }
}
