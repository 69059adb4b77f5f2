// Stand-in for outside code that is not served here.
package com.vmware.vapi.bindings.type;

public interface TypeVisitor {

    void visit(VoidType type);

    void visit(IntegerType type);

    void visit(DoubleType type);

    void visit(StringType type);

    void visit(BooleanType type);

    void visit(BinaryType type);

    void visit(DateTimeType type);

    void visit(UriType type);

    void visit(StructType type);

    void visit(OpaqueType type);

    void visit(SecretType type);

    void visit(TypeReference<?> type);

    void visit(EnumType type);

    void visit(ErrorType type);

    void visit(IdType type);

    void visit(OptionalType type);

    void visit(ListType type);

    void visit(SetType type);

    void visit(MapType type);

    void visit(DynamicStructType type);

    void visit(AnyErrorType type);
}
