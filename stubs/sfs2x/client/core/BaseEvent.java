package sfs2x.client.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SmartFox client event: a type and its named arguments.
 */
public class BaseEvent {
    private final String type;
    private Map<String, Object> arguments;

    public BaseEvent(String type, Map<String, Object> arguments) {
        this.type = type;
        this.arguments = arguments == null ? new HashMap<String, Object>() : arguments;
    }

    public BaseEvent(String type) {
        this(type, null);
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getArguments() {
        return arguments;
    }

    public void setArguments(Map<String, Object> arguments) {
        this.arguments = arguments;
    }
}
