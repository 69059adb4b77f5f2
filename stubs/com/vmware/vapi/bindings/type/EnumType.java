// Stand-in for outside code that is not served here.
package com.vmware.vapi.bindings.type;

public class EnumType implements Type {

    private final String name;

    public EnumType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public void accept(TypeVisitor visitor) {
        visitor.visit(this);
    }
}
