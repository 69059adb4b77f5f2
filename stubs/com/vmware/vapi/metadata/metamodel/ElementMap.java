// Stand-in for outside code that is not served here.
package com.vmware.vapi.metadata.metamodel;

import java.util.Map;

public class ElementMap {

    private Map<String, ElementValue> elements;

    public Map<String, ElementValue> getElements() {
        return elements;
    }

    public void setElements(Map<String, ElementValue> elements) {
        this.elements = elements;
    }
}
