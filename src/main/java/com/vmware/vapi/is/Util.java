package com.vmware.vapi.is;

public final class Util {

    private Util() {
    }

    /**
     * Computes the model name of a structure from its binding class.
     *
     * @param bindingClass
     *            the class that binds the structure
     * @return the class's canonical name, nested classes joined with '.'
     */
    public static String computeModelName(Class<?> bindingClass) {
        return bindingClass.getCanonicalName();
    }
}
