// Stand-in for outside code that is not served here.
package com.vmware.vapi.bindings.type;

/**
 * Refers to a type that is resolved only when it is needed.
 */
public interface TypeReference<T extends Type> extends Type {

    T resolve();

    @Override
    default void accept(TypeVisitor visitor) {
        visitor.visit(this);
    }
}
