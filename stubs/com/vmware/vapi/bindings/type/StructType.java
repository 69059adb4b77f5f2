// Stand-in for outside code that is not served here.
package com.vmware.vapi.bindings.type;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class StructType implements Type {

    private final String name;
    private final Map<String, Type> fields;
    private final Class<?> bindingClass;
    private final List<String> modelKeyFields;

    /**
     * @param fields the fields by name, in the order of the map's iteration
     * @param modelKeyFields the model key fields, or null
     */
    public StructType(String name, Map<String, Type> fields, Class<?> bindingClass,
        List<String> modelKeyFields) {
        this.name = name;
        this.fields = fields;
        this.bindingClass = bindingClass;
        this.modelKeyFields = modelKeyFields;
    }

    public String getName() {
        return name;
    }

    public Set<String> getFieldNames() {
        return fields.keySet();
    }

    public Type getField(String fieldName) {
        return fields.get(fieldName);
    }

    public Class<?> getBindingClass() {
        return bindingClass;
    }

    public List<String> getModelKeyFields() {
        return modelKeyFields;
    }

    @Override
    public void accept(TypeVisitor visitor) {
        visitor.visit(this);
    }
}
