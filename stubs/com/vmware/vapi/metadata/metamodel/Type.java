// Stand-in for outside code that is not served here.
package com.vmware.vapi.metadata.metamodel;

public class Type {

    public enum Category {
        BUILTIN, USER_DEFINED, GENERIC;

        /**
         * Returns the constant itself here, whereas vAPI enumeration classes return a nested
         * Values enum.
         */
        public Category getEnumValue() {
            return this;
        }
    }

    public enum BuiltinType {
        VOID, LONG, DOUBLE, STRING, BOOLEAN, BINARY, DATE_TIME, URI, OPAQUE, SECRET, ID,
        DYNAMIC_STRUCTURE
    }

    private Category category;
    private BuiltinType builtinType;
    private UserDefinedType userDefinedType;
    private GenericInstantiation genericInstantiation;

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public BuiltinType getBuiltinType() {
        return builtinType;
    }

    public void setBuiltinType(BuiltinType builtinType) {
        this.builtinType = builtinType;
    }

    public UserDefinedType getUserDefinedType() {
        return userDefinedType;
    }

    public void setUserDefinedType(UserDefinedType userDefinedType) {
        this.userDefinedType = userDefinedType;
    }

    public GenericInstantiation getGenericInstantiation() {
        return genericInstantiation;
    }

    public void setGenericInstantiation(GenericInstantiation genericInstantiation) {
        this.genericInstantiation = genericInstantiation;
    }
}
