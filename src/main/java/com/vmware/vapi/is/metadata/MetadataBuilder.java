/*
 * Turns a binding StructType into metamodel StructureInfo entries for it and for every structure
 * reachable from its fields, keyed by structure name. A private TypeVisitor walks each field's
 * type. Every visit leaves its result in the shared fieldInfo field, which the enclosing visit
 * then reads and wraps, so a list of ids becomes a LIST generic around a BUILTIN ID. Each
 * structure's walked fields pass through a MetadataFilter before they are listed, while the nested
 * structures they reach are recorded whatever the filter decides. Id fields carry resource,
 * polymorphic-resource and model-key metadata under MetadataType names.
 */
package com.vmware.vapi.is.metadata;

import com.vmware.vapi.bindings.type.AnyErrorType;
import com.vmware.vapi.bindings.type.BinaryType;
import com.vmware.vapi.bindings.type.BooleanType;
import com.vmware.vapi.bindings.type.DateTimeType;
import com.vmware.vapi.bindings.type.DoubleType;
import com.vmware.vapi.bindings.type.DynamicStructType;
import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.ErrorType;
import com.vmware.vapi.bindings.type.IdType;
import com.vmware.vapi.bindings.type.IntegerType;
import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.MapType;
import com.vmware.vapi.bindings.type.OpaqueType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.SecretType;
import com.vmware.vapi.bindings.type.SetType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.bindings.type.TypeVisitor;
import com.vmware.vapi.bindings.type.UriType;
import com.vmware.vapi.bindings.type.VoidType;
import com.vmware.vapi.is.Util;
import com.vmware.vapi.metadata.metamodel.ElementMap;
import com.vmware.vapi.metadata.metamodel.ElementValue;
import com.vmware.vapi.metadata.metamodel.FieldInfo;
import com.vmware.vapi.metadata.metamodel.GenericInstantiation;
import com.vmware.vapi.metadata.metamodel.StructureInfo;
import com.vmware.vapi.metadata.metamodel.Type;
import com.vmware.vapi.metadata.metamodel.UserDefinedType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Holds only the filter; each getMetadata call makes a fresh visitor, so no walking state is
 * carried from one call to the next.
 */
public final class MetadataBuilder {

    /**
     * The visit methods return nothing, so results pass between them through the mutable fields
     * below; one instance holds the state of a single walk.
     */
    private static class StructureMetadataBuilder implements TypeVisitor {

        private final MetadataFilter filter;
        /**
         * Every structure reached, by name; a later put for the same name replaces the earlier
         * entry.
         */
        private Map<String, StructureInfo> metadata
            = new HashMap<String, StructureInfo>();
        /**
         * Result of the most recent visit, read back by addMetadata, generateGenericType and the
         * map visit right after each accept call.
         */
        private FieldInfo fieldInfo;
        /**
         * First model key field of the structure whose fields are being walked, or null when it
         * has none; the id visit compares fieldName against it.
         */
        private String modelKeyField;
        /**
         * Name of the field being walked; every FieldInfo built while that field is visited,
         * including element and map key or value parts, takes this name.
         */
        private String fieldName;
        /**
         * The names of the structures whose fields are being walked, so a structure that refers
         * to itself is not walked again.
         */
        private final Set<String> walking = new HashSet<String>();

        StructureMetadataBuilder(MetadataFilter filter) {
            this.filter = filter;
        }

        Map<String, StructureInfo> getMetadata() {
            return metadata;
        }

        @Override
        public void visit(VoidType type) {
            generateBuildInFieldInfo(Type.BuiltinType.VOID);
        }

        @Override
        public void visit(IntegerType type) {
            // IntegerType is recorded as the LONG builtin.
            generateBuildInFieldInfo(Type.BuiltinType.LONG);
        }

        @Override
        public void visit(DoubleType type) {
            generateBuildInFieldInfo(Type.BuiltinType.DOUBLE);
        }

        @Override
        public void visit(StringType type) {
            generateBuildInFieldInfo(Type.BuiltinType.STRING);
        }

        @Override
        public void visit(BooleanType type) {
            generateBuildInFieldInfo(Type.BuiltinType.BOOLEAN);
        }

        @Override
        public void visit(BinaryType type) {
            generateBuildInFieldInfo(Type.BuiltinType.BINARY);
        }

        @Override
        public void visit(DateTimeType type) {
            generateBuildInFieldInfo(Type.BuiltinType.DATE_TIME);
        }

        @Override
        public void visit(UriType type) {
            generateBuildInFieldInfo(Type.BuiltinType.URI);
        }

        @Override
        public void visit(final StructType type) {
            // Saved because walking this structure's fields overwrites fieldName; it is restored
            // before the reference fieldInfo is built, so that reference carries the enclosing
            // field's name.
            final String currentFieldName = fieldName;
            // A structure reached again while its own fields are walked gets no fields here; this
            // visit only leaves the reference, and the outer visit stores the full entry.
            final boolean alreadyWalking = !walking.add(type.getName());
            final StructureInfo structInfo = new StructureInfo();
            structInfo.setDocumentation("");
            structInfo.setEnumerations(new HashMap<String, String>());
            structInfo.setFields(new ArrayList<FieldInfo>());
            structInfo.setConstants(new HashMap<String, ElementValue>());
            structInfo.setName(type.getName());
            // ErrorType extends StructType and reaches here through visit(ErrorType); only the
            // structure kind differs.
            if (type instanceof ErrorType) {
                structInfo.setType(StructureInfo.Type.ERROR);
            } else {
                structInfo.setType(StructureInfo.Type.STRUCTURE);
            }
            // Set structure metadata: model-name
            ElementValue modelNameElementValue = new ElementValue();
            modelNameElementValue.setStringValue(Util
                .computeModelName(type.getBindingClass()));
            modelNameElementValue.setType(ElementValue.Type.STRING);

            ElementMap structureMetadataElementMap = new ElementMap();
            structureMetadataElementMap
                .setElements(new HashMap<String, ElementValue>());
            structureMetadataElementMap.getElements().put("value",
                modelNameElementValue);

            structInfo.setMetadata(new HashMap<String, ElementMap>());
            structInfo.getMetadata().put(MetadataType.MODEL_NAME.name(),
                structureMetadataElementMap);

            // A structure already on the walking set walks an empty set, so a structure that
            // refers to itself stops after one level instead of recursing without end.
            for (String fieldName : alreadyWalking ? Collections.<String>emptySet()
                : type.getFieldNames()) {
                this.fieldName = fieldName;
                com.vmware.vapi.bindings.type.Type fieldType = type.getField(fieldName);

                // Now resolve the modelKeyFields
                if (type.getModelKeyFields() != null && type.getModelKeyFields()
                    .isEmpty() == false) {
                    // Recomputed for every field because a nested structure visit overwrites
                    // modelKeyField with its own value; only the first listed key field is used.
                    modelKeyField = type.getModelKeyFields().get(0);
                } else {
                    modelKeyField = null;
                }

                // Any RuntimeException from a field is wrapped again here, including one already
                // wrapped by a nested structure, so the cause chain names each field and structure
                // from the outside in.
                try {
                    // First resolve all the typeRef
                    while (fieldType instanceof TypeReference) {
                        fieldType = ((TypeReference<?>) fieldType).resolve();
                    }

                    // Leaves this field's FieldInfo in fieldInfo; any nested structure is added to
                    // metadata during this call.
                    fieldType.accept(this);

                } catch (RuntimeException ex) {
                    throw new MetadataBuilderException(
                        String.format("Could not get metadata for field '%s'"
                            + " of structure '%s'",
                            fieldName, type.getName()), ex);
                }

                // The filter sees the fully built field, with its type and metadata, and decides
                // only whether it is listed; structures reached through the field stay in metadata
                // either way.
                addMetadata(structInfo, fieldInfo);
            }
            // Keyed by name, so when the same structure is visited twice only the last visit's
            // entry is kept.
            metadata.put(type.getName(), structInfo);
            // Only the visit that added the name removes it, so the name stays marked until the
            // outermost walk of that structure ends.
            if (!alreadyWalking) {
                walking.remove(type.getName());
            }
            this.fieldName = currentFieldName;

            // Leaves a reference to this structure by name in fieldInfo, so a structure directly,
            // inside a generic or as a map key or value is the same reference. ErrorType also
            // lands here, since it is a StructType.
            final Type typeInfo = new Type();
            typeInfo.setCategory(Type.Category.USER_DEFINED);
            final UserDefinedType udt = new UserDefinedType();
            udt.setResourceType("com.vmware.vapi.structure");
            udt.setResourceId(type.getName());
            typeInfo.setUserDefinedType(udt);

            generateFieldInfo(typeInfo);
        }

        private void addMetadata(StructureInfo structInfo, FieldInfo fieldInfo) {
            if (filter.shouldAdd(fieldInfo)) {
                structInfo.getFields().add(fieldInfo);
            }
        }

        @Override
        public void visit(OpaqueType type) {
            generateBuildInFieldInfo(Type.BuiltinType.OPAQUE);
        }

        @Override
        public void visit(SecretType type) {
            generateBuildInFieldInfo(Type.BuiltinType.SECRET);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void visit(final TypeReference<?> type) {
            // Resolves one level and visits the result; a chain of references resolves through
            // repeated calls to this method.
            final com.vmware.vapi.bindings.type.Type resolvedType = type.resolve();
            resolvedType.accept(this);
        }

        @Override
        public void visit(EnumType type) {
            // Enumerations become a reference by name only; no entry for them is added to
            // metadata.
            final Type typeInfo = new Type();
            typeInfo.setCategory(Type.Category.USER_DEFINED);
            final UserDefinedType udt = new UserDefinedType();
            udt.setResourceType("com.vmware.vapi.enumeration");
            udt.setResourceId(type.getName());
            typeInfo.setUserDefinedType(udt);

            generateFieldInfo(typeInfo);
        }

        @Override
        public void visit(ErrorType type) {
            // Delegates to the structure visit, where the instanceof check sets the ERROR kind.
            visit((StructType) type);
        }

        @Override
        public void visit(IdType type) {
            // Builds a BUILTIN ID type; each metadata entry below is added only when its source is
            // present, so an id with no resource, no type holder and not the model key gets an
            // empty map.
            final Type idType = new Type();
            idType.setCategory(Type.Category.BUILTIN);
            idType.setBuiltinType(Type.BuiltinType.ID);

            Map<String, ElementMap> metadata
                = new HashMap<String, ElementMap>();

            Map<String, ElementValue> elements = null;
            ElementValue elementValue = null;
            ElementMap elementMap = null;
            // Construct 'resource' metadata
            if (type.getResourceType() != null) {

                // RESOURCE holds the single resource type under the key value.
                elements = new HashMap<String, ElementValue>();
                elementValue = new ElementValue();
                elementValue.setType(ElementValue.Type.STRING);
                elementValue.setStringValue(type.getResourceType());
                elements.put("value", elementValue);

                elementMap = new ElementMap();
                elementMap.setElements(elements);
                metadata.put(MetadataType.RESOURCE.name(), elementMap);
            }

            // Construct 'polymorphic-resource' metadata
            if (type.getResourceTypeFieldName() != null) {

                elements = new HashMap<String, ElementValue>();
                elementValue = new ElementValue();
                elementValue.setType(ElementValue.Type.STRING_LIST);
                // A missing resource type list is recorded as an empty list, so the value entry is
                // always present for polymorphic ids.
                if (type.getResourceTypes() == null) {
                    elementValue.setListValue(Collections.<String>emptyList());
                } else {
                    elementValue.setListValue(type.getResourceTypes());
                }
                elements.put("value", elementValue);

                // The field that names the concrete resource type goes under typeHolder in the
                // same map as the list.
                elementValue = new ElementValue();
                elementValue.setType(ElementValue.Type.STRING);
                elementValue.setStringValue(type.getResourceTypeFieldName());
                elements.put("typeHolder", elementValue);

                elementMap = new ElementMap();
                elementMap.setElements(elements);
                metadata.put(MetadataType.POLYMORPHIC_RESOURCE.name(),
                    elementMap);
            }

            // Construct 'model-key' metadata
            if (fieldName.equals(modelKeyField)) {

                // Added when the current field is the structure's first model key field; a list or
                // optional of ids under that field gets it too, since fieldName does not change
                // inside the generic.
                elements = new HashMap<String, ElementValue>();

                elementValue = new ElementValue();
                elementValue.setType(ElementValue.Type.STRING);
                elementValue.setStringValue("");
                elements.put("value", elementValue);

                elementMap = new ElementMap();
                elementMap.setElements(elements);
                metadata.put(MetadataType.MODEL_KEY.name(), elementMap);
            }

            generateFieldInfo(idType, metadata);
        }

        @Override
        public void visit(final OptionalType type) {
            // The element is visited first so that fieldInfo holds its type and metadata;
            // generateGenericType then wraps that type, so an optional id keeps its resource
            // metadata.
            type.getElementType().accept(this);
            generateGenericType(GenericInstantiation.GenericType.OPTIONAL);
        }

        @Override
        public void visit(final ListType type) {
            type.getElementType().accept(this);
            generateGenericType(GenericInstantiation.GenericType.LIST);
        }

        @Override
        public void visit(final SetType type) {
            type.getElementType().accept(this);
            generateGenericType(GenericInstantiation.GenericType.SET);
        }

        @Override
        public void visit(final com.vmware.vapi.bindings.type.MapType type) {

            com.vmware.vapi.metadata.metamodel.Type keyType = null;
            com.vmware.vapi.metadata.metamodel.Type valueType = null;

            // Collecting metadata for map type. The metadata can be id metatdata
            Map<String, ElementMap> metadata = new HashMap<String, ElementMap>();

            // Key and value are visited in turn and each overwrites fieldInfo, so the key's type
            // and metadata are captured before the value is visited.
            type.getKeyType().accept(this);
            keyType = fieldInfo.getType();
            metadata.putAll(fieldInfo.getMetadata());

            type.getValueType().accept(this);
            valueType = fieldInfo.getType();
            // Value metadata is merged after the key's, so a name present in both keeps the
            // value's entry. For map<String, Id>, the key adds nothing and the value adds RESOURCE
            // when the id has a resource type.
            metadata.putAll(fieldInfo.getMetadata());

            final GenericInstantiation gi = new GenericInstantiation();
            gi.setGenericType(GenericInstantiation.GenericType.MAP);
            gi.setMapKeyType(keyType);
            gi.setMapValueType(valueType);

            final com.vmware.vapi.metadata.metamodel.Type typeInfo = new com.vmware.vapi.metadata.metamodel.Type();
            typeInfo.setCategory(Type.Category.GENERIC);
            typeInfo.setGenericInstantiation(gi);

            // The merged metadata of key and value is attached to the map field as a whole.
            generateFieldInfo(typeInfo, metadata);
        }

        @Override
        public void visit(final DynamicStructType type) {
            generateBuildInFieldInfo(Type.BuiltinType.DYNAMIC_STRUCTURE);
        }

        @Override
        public void visit(final AnyErrorType type) {
            // Any error is recorded as the DYNAMIC_STRUCTURE builtin, not as a structure
            // reference.
            visit(new DynamicStructType());
        }

        /**
         * Shared by every builtin visit: it wraps the metamodel builtin in a BUILTIN type and
         * replaces fieldInfo.
         */
        private void generateBuildInFieldInfo(
            com.vmware.vapi.metadata.metamodel.Type.BuiltinType buildInType) {
            final com.vmware.vapi.metadata.metamodel.Type typeInfo = new com.vmware.vapi.metadata.metamodel.Type();
            typeInfo.setCategory(com.vmware.vapi.metadata.metamodel.Type.Category.BUILTIN);
            typeInfo.setBuiltinType(buildInType);
            generateFieldInfo(typeInfo);
        }

        private void generateFieldInfo(
            com.vmware.vapi.metadata.metamodel.Type typeInfo) {
            generateFieldInfo(typeInfo, null);
        }

        private void generateFieldInfo(
            com.vmware.vapi.metadata.metamodel.Type typeInfo,
            Map<String, ElementMap> metadata) {
            // A new FieldInfo replaces the previous result each time and is named after the
            // current field; its documentation is left empty.
            fieldInfo = new FieldInfo();
            fieldInfo.setName(fieldName);
            fieldInfo.setType(typeInfo);

            // Null becomes a fresh empty map, so readers such as the map visit can call putAll on
            // getMetadata without a null check.
            if (metadata != null) {
                fieldInfo.setMetadata(metadata);
            } else {
                fieldInfo.setMetadata(new HashMap<String, ElementMap>());
            }

            fieldInfo.setDocumentation("");
        }

        /**
         * Replaces only the type of the existing fieldInfo, so its name and metadata from the
         * element visit carry over.
         */
        private void generateGenericType(
            final com.vmware.vapi.metadata.metamodel.GenericInstantiation.GenericType genericType) {
            final GenericInstantiation gi = new GenericInstantiation();
            gi.setGenericType(genericType);
            gi.setElementType(fieldInfo.getType());

            final com.vmware.vapi.metadata.metamodel.Type actualType = new com.vmware.vapi.metadata.metamodel.Type();
            actualType.setCategory(com.vmware.vapi.metadata.metamodel.Type.Category.GENERIC);
            actualType.setGenericInstantiation(gi);
            fieldInfo.setType(actualType);
        }
    }

    /**
     * Through name(), these constants are the keys of the structure and field metadata maps.
     */
    public enum MetadataType {

        RESOURCE, POLYMORPHIC_RESOURCE, MODEL_KEY, MODEL_NAME

    }

    private final MetadataFilter filter;

    /**
     * Creates a {@link MetadataBuilder}.
     *
     * @param filter
     *            Decides which fields should be added as part of the
     *            metadata.
     */
    public MetadataBuilder(MetadataFilter filter) {
        // A null filter fails here with an IllegalArgumentException rather than later, during a
        // walk.
        Validate.notNull(filter);
        this.filter = filter;
    }

    /**
     * MetadataBuilder produces the metadata unique to Structure type. The
     * metadata gets auto generated by parsing the input structure along with
     * the nested structure.
     *
     * @param structType
     *            StructType for which the metadata has to be built
     * @return Map of Strings to StructureInfo, which represents a set of all
     *         StructTypes required for the input structType
     */
    public Map<String, StructureInfo> getMetadata(StructType structType) {
        Validate.notNull(structType);

        // Each call uses a fresh visitor, so the returned map holds only structures reached from
        // this structType.
        StructureMetadataBuilder builder = new StructureMetadataBuilder(filter);
        // The top structure is visited with no current field name, so the reference FieldInfo it
        // leaves has a null name and is never read.
        structType.accept(builder);
        return builder.getMetadata();
    }
}
