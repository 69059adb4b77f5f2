// Stand-in for outside code that is not served here.
package com.vmware.vapi.metadata.metamodel;

public class GenericInstantiation {

    public enum GenericType {
        OPTIONAL, LIST, SET, MAP;

        /**
         * Returns the constant itself here, whereas vAPI enumeration classes return a nested
         * Values enum.
         */
        public GenericType getEnumValue() {
            return this;
        }
    }

    private GenericType genericType;
    private Type elementType;
    private Type mapKeyType;
    private Type mapValueType;

    public GenericType getGenericType() {
        return genericType;
    }

    public void setGenericType(GenericType genericType) {
        this.genericType = genericType;
    }

    public Type getElementType() {
        return elementType;
    }

    public void setElementType(Type elementType) {
        this.elementType = elementType;
    }

    public Type getMapKeyType() {
        return mapKeyType;
    }

    public void setMapKeyType(Type mapKeyType) {
        this.mapKeyType = mapKeyType;
    }

    public Type getMapValueType() {
        return mapValueType;
    }

    public void setMapValueType(Type mapValueType) {
        this.mapValueType = mapValueType;
    }
}
