// Stand-in for outside code that is not served here.
package com.vmware.vapi.metadata.metamodel;

public class UserDefinedType {

    private String resourceType;
    private String resourceId;

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
