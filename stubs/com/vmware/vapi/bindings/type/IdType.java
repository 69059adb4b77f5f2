// Stand-in for outside code that is not served here.
package com.vmware.vapi.bindings.type;

import java.util.List;

public class IdType implements Type {

    private final String resourceType;
    private final List<String> resourceTypes;
    private final String resourceTypeFieldName;

    /**
     * @param resourceType the resource type, or null
     * @param resourceTypes the allowed types of a polymorphic id, or null
     * @param resourceTypeFieldName the field that holds a polymorphic id's type, or null
     */
    public IdType(String resourceType, List<String> resourceTypes, String resourceTypeFieldName) {
        this.resourceType = resourceType;
        this.resourceTypes = resourceTypes;
        this.resourceTypeFieldName = resourceTypeFieldName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public List<String> getResourceTypes() {
        return resourceTypes;
    }

    public String getResourceTypeFieldName() {
        return resourceTypeFieldName;
    }

    @Override
    public void accept(TypeVisitor visitor) {
        visitor.visit(this);
    }
}
