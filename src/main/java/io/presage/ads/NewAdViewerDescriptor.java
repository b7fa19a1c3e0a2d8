/*
 * Base for descriptors that pair a viewer type with a list of named parameters. Both fields are
 * annotated with the keys "type" and "params", or they can be set through the constructor. Lookups
 * scan the list in order and return the first match by name.
 */
package io.presage.ads;

import com.c.a.a.d_2;

import io.presage.model.Parameter;

import java.util.List;

public abstract class NewAdViewerDescriptor {

    @d_2(a = "type")
    private String type;

    @d_2(a = "params")
    private List<Parameter> parameters;

    public NewAdViewerDescriptor() {
    }

    public NewAdViewerDescriptor(String type, List<Parameter> parameters) {
        this.type = type;
        this.parameters = parameters;
    }

    public String getType() {
        return type;
    }

    /**
     * Skips null entries and returns null when the list is null or no name matches. The name
     * argument must be non-null, or equals throws.
     */
    public Parameter getParameter(String name) {
        if (parameters != null) {
            for (Parameter parameter : parameters) {
                if (parameter != null && name.equals(parameter.getName())) {
                    return parameter;
                }
            }
        }

        return null;
    }

    /**
     * A missing parameter gives null; otherwise the value conversion is left to Parameter.get.
     */
    public <T> T getParameterValue(String name, Class<T> type) {
        Parameter parameter = getParameter(name);

        if (parameter == null) {
            return null;
        } else {
            return parameter.get(type);
        }
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    @Override
    public String toString() {
        // For example, a subclass X with type "video" gives "X:video".
        return getClass().getName() + ":" + type;
    }
}
