// Stand-in for outside code that is not served here.
package com.vmware.vapi.metadata.metamodel;

import java.util.Map;

public class FieldInfo {

    private String name;
    private Type type;
    private Map<String, ElementMap> metadata;
    private String documentation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Map<String, ElementMap> getMetadata() {
        return metadata;
    }

    public void setMetadata(Map<String, ElementMap> metadata) {
        this.metadata = metadata;
    }

    /**
     * Documentation is write-only here, while the vAPI FieldInfo also has a getter for it.
     */
    public void setDocumentation(String documentation) {
        this.documentation = documentation;
    }
}
