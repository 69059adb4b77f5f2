// Stand-in for outside code that is not served here.
package com.vmware.vapi.metadata.metamodel;

import java.util.List;
import java.util.Map;

public class StructureInfo {

    public enum Type {
        STRUCTURE, ERROR
    }

    private String name;
    private Type type;
    private List<FieldInfo> fields;
    private Map<String, ElementMap> metadata;
    private Map<String, String> enumerations;
    private Map<String, ElementValue> constants;
    private String documentation;

    /**
     * Name, enumerations, constants and documentation can only be set in this stub, while the vAPI
     * StructureInfo also has getters for them.
     */
    public void setName(String name) {
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public List<FieldInfo> getFields() {
        return fields;
    }

    public void setFields(List<FieldInfo> fields) {
        this.fields = fields;
    }

    public Map<String, ElementMap> getMetadata() {
        return metadata;
    }

    public void setMetadata(Map<String, ElementMap> metadata) {
        this.metadata = metadata;
    }

    public void setEnumerations(Map<String, String> enumerations) {
        this.enumerations = enumerations;
    }

    public void setConstants(Map<String, ElementValue> constants) {
        this.constants = constants;
    }

    public void setDocumentation(String documentation) {
        this.documentation = documentation;
    }
}
