package com.vmware.vapi.internal.is.metadata;

import com.vmware.vapi.is.metadata.MetadataFilter;
import com.vmware.vapi.metadata.metamodel.FieldInfo;
import com.vmware.vapi.metadata.metamodel.Type;

public class InventoryServiceMetadataFilter implements MetadataFilter {

    @Override
    public boolean shouldAdd(FieldInfo fieldInfo) {
        // Only ID-related fields are kept: plain IDs, optional, list and set fields whose element
        // is an ID, and map fields. Every other category, including user-defined types, returns
        // false.
        switch (fieldInfo.getType().getCategory().getEnumValue()) {

            case BUILTIN:
                if (fieldInfo.getType().getBuiltinType() != Type.BuiltinType.ID) {
                    return false;
                }
                // Add fieldInfo if it is ID
                break;

            case GENERIC:
                switch (fieldInfo.getType().getGenericInstantiation()
                        .getGenericType().getEnumValue()) {

                    case OPTIONAL:
                    case LIST:
                    case SET:
                        if (fieldInfo.getType().getGenericInstantiation()
                                .getElementType().getBuiltinType() != Type.BuiltinType.ID) {
                            return false;
                        }
                        break;
                        // Add fieldInfo if it is ID
                    case MAP:
                        // Every path through this case ends in break, so any map field is kept
                        // whatever its key or value type.
                        if (fieldInfo.getType().getGenericInstantiation().getMapKeyType().getBuiltinType() == Type.BuiltinType.ID) {
                            break;
                            // Add if key is Id.
                        }

                        if (fieldInfo.getType().getGenericInstantiation().getMapValueType().getBuiltinType() == Type.BuiltinType.ID) {
                            break;
                            // Add if value is Id.
                        }

                        if (Type.Category.GENERIC.equals(fieldInfo.getType().getGenericInstantiation().getMapValueType().getCategory().getEnumValue())) {
                            // If map value is generic of any type then add
                            break;
                        }
                        break;
                    default:
                        return false; // Dont add any other types of Generic field
                }
                break;
            default:
                return false;
                // Dont add any other field type
        }

        return true;
    }
}
