/* Stand-in for the platform's module marker (stubs/, not the real platform). */
package kd.sdk.module;

public interface Module {
}
