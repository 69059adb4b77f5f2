/*
 * Tests MetadataBuilder with a filter that keeps every field. The tests cover how each binding
 * type becomes a metamodel type and which metadata id fields get. They also cover how structures
 * reached through fields, references and generics are added to the result, how failures are
 * wrapped once per structure level, and that null input is refused. The static helpers build field
 * maps and structures and read fields, references and metadata back out of a StructureInfo, and
 * InventoryServiceMetadataFilterTest reuses fields, struct and names.
 */
package com.vmware.vapi.is.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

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
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.bindings.type.UriType;
import com.vmware.vapi.bindings.type.VoidType;
import com.vmware.vapi.metadata.metamodel.ElementMap;
import com.vmware.vapi.metadata.metamodel.FieldInfo;
import com.vmware.vapi.metadata.metamodel.GenericInstantiation;
import com.vmware.vapi.metadata.metamodel.StructureInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MetadataBuilderTest {

    /**
     * This is the binding class of every structure that struct builds, so the model name each test
     * expects is this class's canonical name.
     */
    static class Outer {
    }

    /**
     * This filter accepts any field, so the results show every field and only the type mapping is
     * under test.
     */
    private static final MetadataFilter KEEP_ALL = fieldInfo -> true;

    /**
     * Takes alternating names and types, so fields("n", new IntegerType()) gives {n=IntegerType}.
     * With an odd count, namesAndTypes[i + 1] runs past the end, and wrong argument kinds fail the
     * casts. LinkedHashMap keeps the given order, which the field-order checks rely on.
     */
    static Map<String, Type> fields(Object... namesAndTypes) {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        for (int i = 0; i < namesAndTypes.length; i += 2) {
            fields.put((String) namesAndTypes[i], (Type) namesAndTypes[i + 1]);
        }
        return fields;
    }

    /**
     * Model keys come as varargs, so passing none gives an empty list rather than null.
     */
    static StructType struct(String name, Map<String, Type> fields, String... modelKeys) {
        return new StructType(name, fields, Outer.class, Arrays.asList(modelKeys));
    }

    static List<String> names(StructureInfo info) {
        List<String> names = new ArrayList<String>();
        for (FieldInfo field : info.getFields()) {
            names.add(field.getName());
        }
        return names;
    }

    /**
     * Throws AssertionError naming the field when the structure has no such field, instead of
     * returning null.
     */
    static FieldInfo field(StructureInfo info, String name) {
        for (FieldInfo field : info.getFields()) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new AssertionError("no field " + name);
    }

    /**
     * Checks a user-defined reference: kind is the resource type, such as
     * com.vmware.vapi.structure, and name is the referenced type's name.
     */
    static void assertReference(String kind, String name,
        com.vmware.vapi.metadata.metamodel.Type type) {
        assertEquals(com.vmware.vapi.metadata.metamodel.Type.Category.USER_DEFINED,
            type.getCategory());
        assertEquals(kind, type.getUserDefinedType().getResourceType());
        assertEquals(name, type.getUserDefinedType().getResourceId());
    }

    /**
     * Checks that the field's type is the expected generic kind, then returns its instantiation so
     * callers can check element, key or value types.
     */
    static GenericInstantiation generic(FieldInfo field,
        GenericInstantiation.GenericType expected) {
        assertEquals(com.vmware.vapi.metadata.metamodel.Type.Category.GENERIC,
            field.getType().getCategory());
        assertEquals(expected, field.getType().getGenericInstantiation().getGenericType());
        return field.getType().getGenericInstantiation();
    }

    /**
     * Reads the string element of one metadata entry of a field; a missing entry or element ends
     * in a NullPointerException, which fails the test.
     */
    static String value(FieldInfo field, String metadataType, String element) {
        return field.getMetadata().get(metadataType).getElements().get(element).getStringValue();
    }

    @Test
    public void keepEverythingFilterDescribesTheStructureAndTheOnesItReaches() {
        ErrorType inner = new ErrorType("Inner", fields("n", new IntegerType()), Outer.class);
        // The first eleven field names equal BuiltinType constants, so the loop below can compare
        // each name with its type's builtin name.
        StructType outer = struct("Outer", fields("VOID", new VoidType(), "LONG",
            new IntegerType(), "DOUBLE", new DoubleType(), "STRING", new StringType(), "BOOLEAN",
            new BooleanType(), "BINARY", new BinaryType(), "DATE_TIME", new DateTimeType(), "URI",
            new UriType(), "OPAQUE", new OpaqueType(), "SECRET", new SecretType(),
            "DYNAMIC_STRUCTURE", new DynamicStructType(), "anyError", new AnyErrorType(),
            "color", new EnumType("Color"), "inner", (TypeReference<ErrorType>) () -> inner,
            "opt", new OptionalType(new StringType()), "list", new ListType(new IntegerType()),
            "set", new SetType(new BooleanType()),
            "map", new MapType(new StringType(), new DoubleType())));

        Map<String, StructureInfo> result = new MetadataBuilder(KEEP_ALL).getMetadata(outer);

        // There are two entries: Outer, and Inner, which is reached only through the type
        // reference; the enum Color gets no entry of its own.
        assertEquals(2, result.size());
        StructureInfo info = result.get("Outer");
        assertEquals(StructureInfo.Type.STRUCTURE, info.getType());
        assertEquals(StructureInfo.Type.ERROR, result.get("Inner").getType());
        // Both structures use Outer as their binding class, so both carry the same model name.
        for (StructureInfo structure : result.values()) {
            assertEquals("com.vmware.vapi.is.metadata.MetadataBuilderTest.Outer", structure
                .getMetadata().get("MODEL_NAME").getElements().get("value").getStringValue());
        }
        assertEquals(new ArrayList<String>(outer.getFieldNames()), names(info));
        for (FieldInfo field : info.getFields().subList(0, 11)) {
            assertEquals(field.getName(), field.getType().getBuiltinType().name());
        }
        // AnyErrorType has no builtin constant of its own and is expected as DYNAMIC_STRUCTURE.
        assertEquals("DYNAMIC_STRUCTURE",
            field(info, "anyError").getType().getBuiltinType().name());
        // Enums and structures become user-defined references, and Inner's fields appear only
        // under its own entry.
        assertReference("com.vmware.vapi.enumeration", "Color", field(info, "color").getType());
        assertReference("com.vmware.vapi.structure", "Inner", field(info, "inner").getType());
        // Each generic keeps its element types as nested metamodel types: optional STRING, list
        // LONG, set BOOLEAN, and a map from STRING to DOUBLE.
        assertEquals("STRING", generic(field(info, "opt"),
            GenericInstantiation.GenericType.OPTIONAL).getElementType().getBuiltinType().name());
        assertEquals("LONG", generic(field(info, "list"),
            GenericInstantiation.GenericType.LIST).getElementType().getBuiltinType().name());
        assertEquals("BOOLEAN", generic(field(info, "set"),
            GenericInstantiation.GenericType.SET).getElementType().getBuiltinType().name());
        GenericInstantiation map = generic(field(info, "map"),
            GenericInstantiation.GenericType.MAP);
        assertEquals("STRING", map.getMapKeyType().getBuiltinType().name());
        assertEquals("DOUBLE", map.getMapValueType().getBuiltinType().name());
    }

    @Test
    public void idFieldsCarryResourcePolymorphicAndModelKeyMetadata() {
        // Ids of each shape appear here: plain, polymorphic with any or with listed types, inside
        // a list, and as map key and value. The varargs name id and other as model keys.
        StructType vm = struct("Vm", fields(
            "id", new IdType("Vm", null, null),
            "other", new IdType("Other", null, null),
            "anyOf", new IdType(null, null, "kind"),
            "oneOf", new IdType(null, Arrays.asList("Host", "Vm"), "kind"),
            "hosts", new ListType(new IdType("Host", null, null)),
            "map", new MapType(new IdType("Key", null, "keyKind"), new IdType("Value", null,
                null))), "id", "other");

        StructureInfo info = new MetadataBuilder(KEEP_ALL).getMetadata(vm).get("Vm");

        FieldInfo id = field(info, "id");
        assertEquals("Vm", value(id, "RESOURCE", "value"));
        // The id field gets MODEL_KEY besides RESOURCE, yet other, also listed as a model key, is
        // expected to carry RESOURCE alone.
        assertEquals("", value(id, "MODEL_KEY", "value"));
        assertEquals(Collections.singleton("RESOURCE"), field(info, "other").getMetadata()
            .keySet());
        FieldInfo anyOf = field(info, "anyOf");
        // An id with no resource type gets POLYMORPHIC_RESOURCE instead of RESOURCE. With no
        // allowed types given, its value is an empty list, and typeHolder names the field that
        // holds the actual type.
        assertEquals(Collections.singleton("POLYMORPHIC_RESOURCE"), anyOf.getMetadata().keySet());
        ElementMap polymorphic = anyOf.getMetadata().get("POLYMORPHIC_RESOURCE");
        assertEquals(Collections.emptyList(), polymorphic.getElements().get("value")
            .getListValue());
        assertEquals("kind", polymorphic.getElements().get("typeHolder").getStringValue());
        assertEquals(Arrays.asList("Host", "Vm"), field(info, "oneOf").getMetadata()
            .get("POLYMORPHIC_RESOURCE").getElements().get("value").getListValue());
        // The id metadata of a list's element is placed on the list field itself.
        FieldInfo hosts = field(info, "hosts");
        generic(hosts, GenericInstantiation.GenericType.LIST);
        assertEquals("Host", value(hosts, "RESOURCE", "value"));
        // Both parts of a map feed the one field: the value id gives RESOURCE, and the key id's
        // type holder gives POLYMORPHIC_RESOURCE.
        FieldInfo map = field(info, "map");
        assertEquals("Value", value(map, "RESOURCE", "value"));
        assertEquals("keyKind", value(map, "POLYMORPHIC_RESOURCE", "typeHolder"));
    }

    @Test
    public void structureInsideAGenericIsAReferenceAndKeepsItsOwnFields() {
        // Lambdas capture only effectively final variables, so a one-element array lets the
        // reference reach disk before disk is built. This makes Disk.parts a list of Disk itself.
        StructType[] self = new StructType[1];
        StructType disk = struct("Disk", fields("label", new StringType(),
            "disk", new IdType("Disk", null, null), "capacity", new IntegerType(),
            "parts", new ListType((TypeReference<StructType>) () -> self[0])));
        // This must be set before getMetadata runs, or parts would resolve to null.
        self[0] = disk;
        // Host holds Disk only inside a list and a map, and holds an empty structure inside an
        // optional.
        StructType host = struct("Host", fields("spare", new OptionalType(struct("Empty",
            fields())), "disks", new ListType(disk),
            "disk_by_name", new MapType(new StringType(), disk)));

        Map<String, StructureInfo> result = new MetadataBuilder(KEEP_ALL).getMetadata(host);

        StructureInfo info = result.get("Host");
        assertEquals(Arrays.asList("spare", "disks", "disk_by_name"), names(info));
        // A structure inside a generic becomes a reference to it, not an inline description.
        assertReference("com.vmware.vapi.structure", "Empty", generic(field(info, "spare"),
            GenericInstantiation.GenericType.OPTIONAL).getElementType());
        assertReference("com.vmware.vapi.structure", "Disk", generic(field(info, "disks"),
            GenericInstantiation.GenericType.LIST).getElementType());
        assertReference("com.vmware.vapi.structure", "Disk", generic(field(info,
            "disk_by_name"), GenericInstantiation.GenericType.MAP).getMapValueType());
        // Disk still gets its own entry with all its fields, so structures reached only through
        // generics are collected too.
        StructureInfo diskInfo = result.get("Disk");
        assertEquals(Arrays.asList("label", "disk", "capacity", "parts"), names(diskInfo));
        // The self-reference is expected as a plain reference back to Disk, and the test expects
        // getMetadata to return despite the cycle.
        assertReference("com.vmware.vapi.structure", "Disk", generic(field(diskInfo, "parts"),
            GenericInstantiation.GenericType.LIST).getElementType());
        assertEquals("LONG", field(diskInfo, "capacity").getType().getBuiltinType().name());
    }

    @Test
    public void failureInsideANestedStructureIsWrappedOncePerLevel() {
        IllegalStateException failure = new IllegalStateException("unresolved");
        // Resolving this reference always throws the same exception instance.
        StructType inner = struct("Inner", fields("bad", (TypeReference<StructType>) () -> {
            throw failure;
        }));
        StructType outer = struct("Outer", fields("inner", inner));
        try {
            new MetadataBuilder(KEEP_ALL).getMetadata(outer);
            fail();
        } catch (MetadataBuilderException e) {
            // Each level wraps once in a MetadataBuilderException naming the field and structure.
            // The outer message names inner of Outer, its cause names bad of Inner, and the
            // original exception is the innermost cause, unchanged.
            assertEquals("Could not get metadata for field 'inner' of structure 'Outer'",
                e.getMessage());
            assertEquals("Could not get metadata for field 'bad' of structure 'Inner'",
                e.getCause().getMessage());
            assertSame(failure, e.getCause().getCause());
        }
    }

    @Test
    public void nullFilterOrStructureIsRefused() {
        // A null filter at construction and a null structure passed to getMetadata are each
        // expected to fail at once with IllegalArgumentException.
        try {
            new MetadataBuilder(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            new MetadataBuilder(KEEP_ALL).getMetadata(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
