// Stand-in for outside code that is not served here.
package com.vmware.vapi.bindings.type;

public class IntegerType implements Type {

    @Override
    public void accept(TypeVisitor visitor) {
        visitor.visit(this);
    }
}
