/*
 * Builds binding types for a small VM structure, describes it with MetadataBuilder and the
 * inventory service filter, and prints the result. Vm's fields hold ids, a polymorphic id, a list
 * of ids, a string, a map to Disk, an enum and Disk itself. The loop prints each returned
 * structure with its kind and model name, then each kept field with its type name and metadata
 * keys.
 */
import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.IdType;
import com.vmware.vapi.bindings.type.IntegerType;
import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.MapType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.is.metadata.MetadataBuilder;
import com.vmware.vapi.is.metadata.MetadataFilterFactory;
import com.vmware.vapi.metadata.metamodel.FieldInfo;
import com.vmware.vapi.metadata.metamodel.StructureInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the inventory service metadata of a small structure and prints it.
 */
public class MetadataExample {

    /**
     * These empty classes serve only as binding classes, and the tests expect MODEL_NAME to be the
     * binding class's canonical name, so Disk should print as MetadataExample.Vm.Disk.
     */
    static class Vm {
        static class Disk {
        }
    }

    public static void main(String[] args) {
        // LinkedHashMap keeps insertion order, and StructType lists fields in the map's iteration
        // order, so the printed fields follow the order of the put calls.
        Map<String, Type> diskFields = new LinkedHashMap<String, Type>();
        diskFields.put("disk", new IdType("Disk", null, null));
        diskFields.put("capacity", new IntegerType());
        StructType disk = new StructType("Disk", diskFields, Vm.Disk.class, null);

        Map<String, Type> vmFields = new LinkedHashMap<String, Type>();
        vmFields.put("vm", new IdType("VirtualMachine", null, null));
        // This is a polymorphic id with no single resource type: Host or Cluster is allowed, and
        // the field named placement_type holds the actual type.
        vmFields.put("placement", new IdType(null, Arrays.asList("Host", "Cluster"),
            "placement_type"));
        vmFields.put("networks", new ListType(new IdType("Network", null, null)));
        vmFields.put("name", new StringType());
        vmFields.put("disk_by_label", new MapType(new StringType(), disk));
        vmFields.put("power_state", new EnumType("PowerState"));
        vmFields.put("boot_disk", disk);
        // This names vm as the model key field.
        StructType vm = new StructType("Vm", vmFields, Vm.class,
            Collections.singletonList("vm"));

        // Going by the filter test, id fields, collections of ids and maps are kept, while plain
        // string, enum and structure fields such as name, power_state and boot_disk are dropped.
        Map<String, StructureInfo> metadata = new MetadataBuilder(
            MetadataFilterFactory.createInventoryServiceMetadataFilter()).getMetadata(vm);

        for (Map.Entry<String, StructureInfo> entry : metadata.entrySet()) {
            StructureInfo structure = entry.getValue();
            System.out.println(entry.getKey() + " (" + structure.getType() + ", model name "
                + structure.getMetadata().get("MODEL_NAME").getElements().get("value")
                    .getStringValue() + ")");
            for (FieldInfo field : structure.getFields()) {
                com.vmware.vapi.metadata.metamodel.Type type = field.getType();
                // A generic field has no builtin type, so its generic kind is printed instead, for
                // example LIST for networks.
                String typeName = type.getCategory() == com.vmware.vapi.metadata.metamodel.Type
                    .Category.GENERIC ? type.getGenericInstantiation().getGenericType().name()
                    : type.getBuiltinType().name();
                System.out.println("    " + field.getName() + ": " + typeName + " "
                    + field.getMetadata().keySet());
            }
        }
    }
}
