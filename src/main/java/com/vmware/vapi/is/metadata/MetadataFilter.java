/*
 * Decides, for each built field, whether a structure's metadata lists it.
 */
package com.vmware.vapi.is.metadata;

import com.vmware.vapi.metadata.metamodel.FieldInfo;

public interface MetadataFilter {

    public boolean shouldAdd(FieldInfo fieldInfo);
}
