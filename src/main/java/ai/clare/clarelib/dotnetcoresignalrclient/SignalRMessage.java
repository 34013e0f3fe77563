/*
 * Holds one SignalR protocol message: a numeric type, a target, an invocation id, raw JSON
 * arguments and a nonBlocking flag, each with a getter and a setter.
 */
package ai.clare.clarelib.dotnetcoresignalrclient;

import com.google.gson.JsonElement;

public class SignalRMessage {

    /**
     * Arguments stay as Gson JsonElement trees. getArguments returns the stored array itself, so
     * changes made to its elements are visible here.
     */
    private JsonElement[] arguments;
    private String invocationId;
    private String target;
    /**
     * Boxed types let type and nonBlocking be null when absent, where int or boolean would read as
     * 0 or false.
     */
    private Integer type;
    private Boolean nonBlocking;

    public JsonElement[] getArguments() {
        return arguments;
    }

    public String getInvocationId() {
        return invocationId;
    }

    public String getTarget() {
        return target;
    }

    public Integer getType() {
        return type;
    }

    public void setArguments(JsonElement[] arguments) {
        this.arguments = arguments;
    }

    public void setInvocationId(String invocationId) {
        this.invocationId = invocationId;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setNonBlocking(Boolean nonBlocking) {
        this.nonBlocking = nonBlocking;
    }

    public Boolean getNonBlocking() {
        return nonBlocking;
    }
}
