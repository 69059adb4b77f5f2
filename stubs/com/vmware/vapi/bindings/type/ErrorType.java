// Stand-in for outside code that is not served here.
package com.vmware.vapi.bindings.type;

import java.util.Map;

public class ErrorType extends StructType {

    public ErrorType(String name, Map<String, Type> fields, Class<?> bindingClass) {
        super(name, fields, bindingClass, null);
    }

    @Override
    public void accept(TypeVisitor visitor) {
        visitor.visit(this);
    }
}
