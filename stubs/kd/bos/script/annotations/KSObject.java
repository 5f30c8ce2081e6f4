/* Stand-in for the platform's KSObject marker (stubs/, not the real platform). */
package kd.bos.script.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface KSObject {}
