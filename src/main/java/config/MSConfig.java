/*
 * Global constants: a debug switch and an SDK version string.
 */
package config;

public interface MSConfig {

    boolean Debug = true;

    String Sdk_Version = "1.0.000";
}
