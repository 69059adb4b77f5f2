// Stand-in for outside code that is not served here.
package com.vmware.vapi.metadata.metamodel;

import java.util.List;

public class ElementValue {

    public enum Type {
        STRING, STRING_LIST
    }

    /**
     * Unlike the vAPI ElementValue, this stub has no getter for the type.
     */
    private Type type;
    private String stringValue;
    private List<String> listValue;

    public void setType(Type type) {
        this.type = type;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public List<String> getListValue() {
        return listValue;
    }

    public void setListValue(List<String> listValue) {
        this.listValue = listValue;
    }
}
