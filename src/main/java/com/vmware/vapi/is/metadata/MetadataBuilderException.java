/*
 * Unchecked exception that reports a failure to build metadata, with the field and structure named
 * in its message.
 */
package com.vmware.vapi.is.metadata;

public class MetadataBuilderException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public MetadataBuilderException(String msg) {
        super(msg);
    }

    public MetadataBuilderException(String msg, Throwable t) {
        super(msg, t);
    }
}
