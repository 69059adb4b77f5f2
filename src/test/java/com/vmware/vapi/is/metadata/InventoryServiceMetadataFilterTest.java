/*
 * Checks which fields of a structure the inventory service filter keeps. It builds the structure
 * and lists the kept names with the helpers of MetadataBuilderTest.
 */
package com.vmware.vapi.is.metadata;

import static com.vmware.vapi.is.metadata.MetadataBuilderTest.fields;
import static com.vmware.vapi.is.metadata.MetadataBuilderTest.names;
import static com.vmware.vapi.is.metadata.MetadataBuilderTest.struct;
import static org.junit.Assert.assertEquals;

import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.IdType;
import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.MapType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.SetType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.metadata.metamodel.StructureInfo;

import java.util.Arrays;

import org.junit.Test;

public class InventoryServiceMetadataFilterTest {

    @Test
    public void keepsOnlyIdRelatedFields() {
        // Nested holds an id, yet the test expects the fields nested and nestedList, which carry
        // this structure, to be dropped.
        StructType nested = struct("Nested", fields("id", new IdType("Nested", null, null)));
        StructType vm = struct("Vm", fields(
            "id", new IdType("Vm", null, null),
            "name", new StringType(),
            "parent", new OptionalType(new IdType("Folder", null, null)),
            "tags", new ListType(new StringType()),
            "hosts", new ListType(new IdType("Host", null, null)),
            "disks", new SetType(new IdType("Disk", null, null)),
            "color", new EnumType("Color"),
            "nested", nested,
            "nestedList", new ListType(nested),
            "labels", new MapType(new StringType(), new StringType())));

        StructureInfo info = new MetadataBuilder(
            MetadataFilterFactory.createInventoryServiceMetadataFilter()).getMetadata(vm).get("Vm");

        // The kept fields are the plain id, an optional id, a list and a set of ids, and labels, a
        // map that is kept although neither its key nor its value is an id. Name, tags, color and
        // both nested fields are dropped, and the kept fields stay in declaration order.
        assertEquals(Arrays.asList("id", "parent", "hosts", "disks", "labels"), names(info));
    }
}
