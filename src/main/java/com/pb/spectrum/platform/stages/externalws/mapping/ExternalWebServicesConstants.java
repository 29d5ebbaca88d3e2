/*
 * Holds the key string SPECTRUM_ROOT as a shared constant.
 */
package com.pb.spectrum.platform.stages.externalws.mapping;

public interface ExternalWebServicesConstants {

    public final static String SPECTRUM_ROOT = "SPECTRUM_ROOT";
}
