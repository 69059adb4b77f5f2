// Stand-in for outside code that is not served here.
package com.vmware.vapi.bindings.type;

public interface Type {

    void accept(TypeVisitor visitor);
}
