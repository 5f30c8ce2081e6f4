/* Stand-in for the platform's ScriptDeprecated marker (stubs/, not the real platform). */
package kd.sdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ScriptDeprecated {}
