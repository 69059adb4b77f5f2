package com.vmware.vapi.is.metadata;

import com.vmware.vapi.internal.is.metadata.InventoryServiceMetadataFilter;

public class MetadataFilterFactory {

    /**
     * This method returns an instance of Inventory service {@link MetadataFilter}.
     * It keeps ID fields, optional, list and set fields of IDs, and map fields.
     */
    public static MetadataFilter createInventoryServiceMetadataFilter() {
        // Returns a new instance on each call. The filter holds no state, so instances are
        // interchangeable.
        return new InventoryServiceMetadataFilter();
    }
}
